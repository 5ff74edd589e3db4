package com.quabera.ui.home;

/** One item of a bottom tab bar: a text (resource, or plain text) and a picture (resource, or URL). */
public class ImgTextItem {
	public int textId;
	public String text;
	public int imgId;
	public String imgUrl;

	public ImgTextItem(int textId, int imgId) {
		this.textId = textId;
		this.imgId = imgId;
	}
}
