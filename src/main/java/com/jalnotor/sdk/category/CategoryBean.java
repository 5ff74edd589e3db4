package com.jalnotor.sdk.category;

import java.io.Serializable;

/** A category of a column; total counts its media. */
public class CategoryBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private int total;
	private String thumbnail;
	private TExtend extend;

	/** How a category page is laid out: type 1 is a page of sub-categories. */
	public static class TExtend implements Serializable {
		private static final long serialVersionUID = 1L;
		private int type;

		public int getType() {
			return type;
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTotal() {
		return total;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public TExtend getExtend() {
		return extend;
	}
}
