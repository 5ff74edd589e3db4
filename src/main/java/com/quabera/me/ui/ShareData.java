/*
 * Holds the four fields of a share request, title, content, link and picture link, through plain
 * getters and setters. toString prints all four, and prints null fields as "null".
 */
package com.quabera.me.ui;

/** What a web page asks the app to share (JavaScriptInterface.share). */
public class ShareData {
	private String title;
	private String content;
	private String url;
	private String imageurl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	@Override
	public String toString() {
		return "ShareData [title=" + title + ", content=" + content + ", url=" + url + ", imageurl=" + imageurl + "]";
	}
}
