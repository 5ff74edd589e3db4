package com.quabera.ui.util;

/** One picture-and-text item of a home block; value is what it opens (a media or column id). */
public class ContentItem {
	public String title;
	public String imgUrl;
	public String subtitle;
	public String imgUrl2;
	public String value;

	public ContentItem(String title, String imgUrl, String subtitle, String imgUrl2, String value) {
		this.title = title;
		this.imgUrl = imgUrl;
		this.subtitle = subtitle;
		this.imgUrl2 = imgUrl2;
		this.value = value;
	}

	public ContentItem(String title, String imgUrl) {
		this(title, imgUrl, "", "", "");
	}
}
