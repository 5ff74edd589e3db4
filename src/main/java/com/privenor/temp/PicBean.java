package com.privenor.temp;

/** One picture of a picture entry, as the entry's image list gives it. */
public class PicBean {
	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}
}
