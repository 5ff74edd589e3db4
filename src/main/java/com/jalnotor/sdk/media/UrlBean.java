package com.jalnotor.sdk.media;

import java.io.Serializable;

/**
 * One play address of a media: an episode (serial) in one quality. url is a mop:// address that
 * UrlUtil turns into the real stream address.
 */
public class UrlBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int serial;
	private String title;
	private String url;
	private int quality;
	private String programId;
	private String thumbnail;
	private String hdId;
	private String sdId;

	public int getSerial() {
		return serial;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public int getQuality() {
		return quality;
	}

	public String getProgramId() {
		return programId;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getHdId() {
		return hdId;
	}

	public String getSdId() {
		return sdId;
	}
}
