package com.base.db;

import com.jalnotor.sdk.media.MediaBean;

/** One play history entry: the media and the second it was left at. */
public class DBBean {
	public MediaBean mediaBean;
	public long curpos;
}
