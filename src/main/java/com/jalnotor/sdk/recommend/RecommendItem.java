/*
 * A serializable data holder for one recommendation item: type, title, images, icon, subtitle, a
 * numeric code and a nested ValuesDetail. It has no logic beyond accessors and a toString for
 * logging.
 */
package com.jalnotor.sdk.recommend;

import java.io.Serializable;

/** One item of a recommendation block; type is one of RecommendManager's TYPE_ values. */
public class RecommendItem implements Serializable {
	/**
	 * A fixed serialVersionUID keeps stored copies readable after changes to the class, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int type;
	private String imageUrl;
	private String title;
	private String imageType;
	private String layout;
	private String icon;
	private String subtitle;
	private int code;
	/**
	 * Serializing an item with non-null values works only if the ValuesDetail object is itself
	 * serializable.
	 */
	private ValuesDetail values;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public ValuesDetail getValues() {
		return values;
	}

	public void setValues(ValuesDetail values) {
		this.values = values;
	}

	@Override
	public String toString() {
		// Prints only type, title, code and values; image, icon, layout and subtitle fields are
		// left out of the log text.
		return "RecommendItem [type=" + type + ", title=" + title + ", code=" + code + ", values=" + values + "]";
	}
}
