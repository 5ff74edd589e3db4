/*
 * Holds one programme's title with its start and end in UTC milliseconds; EPGManager.get fills it
 * from JSON.
 */
package com.jalnotor.sdk.epg;

import java.io.Serializable;

/** One programme of a channel's schedule. */
public class EPGBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private long utcMs;
	private long endUtcMs;

	public String getTitle() {
		return title;
	}

	public long getUtcMs() {
		return utcMs;
	}

	public long getEndUtcMs() {
		return endUtcMs;
	}
}
