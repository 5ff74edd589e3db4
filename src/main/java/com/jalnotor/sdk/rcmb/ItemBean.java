/*
 * A plain data holder for one recommendation item: a title, several image addresses, a numeric
 * type and a ValueBean of details, with no logic beyond getters and setters.
 */
package com.jalnotor.sdk.rcmb;

/** One item of a "recommend contract 3.0" page (RcmV3Manger). */
public class ItemBean {
	private String title;
	private String thumbnailUrl;
	private String imageUrl;
	private String posterUrl;
	private int type;
	/**
	 * setValues keeps the object it is given, not a copy, so later changes to that object show
	 * through getValues.
	 */
	private ValueBean values;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ValueBean getValues() {
		return values;
	}

	public void setValues(ValueBean values) {
		this.values = values;
	}
}
