package com.jalnotor.sdk.rcmb;

import java.io.Serializable;
import java.util.List;

/** One block of a recommendation page (the home list): style 1 grid, 2 carousel, 5 channel rows, 6 ticker. */
public class RcmbBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private int style;
	private List<RcmbItemBean> rcmbItems;

	public RcmbBean(int id, String name, int style, List<RcmbItemBean> rcmbItems) {
		this.id = id;
		this.name = name;
		this.style = style;
		this.rcmbItems = rcmbItems;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getStyle() {
		return style;
	}

	public List<RcmbItemBean> getRcmbItems() {
		return rcmbItems;
	}
}
