package com.quabera.data.net;

/** One local channel of the user's area (channel/location/list). */
public class MediaLocationBean {
	private String mediaId;

	public String getMediaId() {
		return mediaId;
	}
}
