package com.privenor.beans;

import com.jalnotor.sdk.media.MediaBean;

import java.util.ArrayList;

/** A "guess you like" category with its media, and whether the user picked it as a favourite. */
public class CustomCaregoryBean {
	private final String title;
	private final ArrayList<MediaBean> mediaBeens;
	private boolean like;

	public CustomCaregoryBean(String title, ArrayList<MediaBean> mediaBeens) {
		this.title = title;
		this.mediaBeens = mediaBeens;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<MediaBean> getMediaBeens() {
		return mediaBeens;
	}

	public boolean isLike() {
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}
}
