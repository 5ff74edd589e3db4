package com.quabera.ui.util;

import android.text.TextUtils;

import com.base.application.MyApplication;
import com.jalnotor.sdk.media.MediaBean;

/**
 * The current event (the first media of the event column). Its page address becomes the event
 * tab's page unless one was chosen already.
 */
public class EventData {
	private static MediaBean mEvent = null;

	public static synchronized void setEvent(MediaBean event) {
		mEvent = event;
		if (TextUtils.isEmpty(MyApplication.url) && event.getUrls() != null && !event.getUrls().isEmpty()) {
			MyApplication.url = event.getUrls().get(0).getUrl();
		}
	}

	public static synchronized MediaBean getEvent() {
		return mEvent;
	}
}
