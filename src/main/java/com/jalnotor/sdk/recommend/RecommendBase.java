/*
 * A serializable holder for one column's recommendation page: the column id and name plus an
 * ordered list of blocks, with a toString that prints all three.
 */
package com.jalnotor.sdk.recommend;

import java.io.Serializable;
import java.util.ArrayList;

/** A column's recommendation page: its blocks in order. Cached by RecommendSharePerfer. */
public class RecommendBase implements Serializable {
	private static final long serialVersionUID = 1L;
	private int columnId;
	private String columnName;
	/**
	 * setRcmbList keeps the list it is given; to serialize this object, every RcmBase in the list
	 * must itself be serializable.
	 */
	private ArrayList<RcmBase> rcmbList;

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public ArrayList<RcmBase> getRcmbList() {
		return rcmbList;
	}

	public void setRcmbList(ArrayList<RcmBase> rcmbList) {
		this.rcmbList = rcmbList;
	}

	@Override
	public String toString() {
		return "RecommendBase [columnId=" + columnId + ", columnName=" + columnName + ", rcmbList=" + rcmbList + "]";
	}
}
