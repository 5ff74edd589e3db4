package com.jalnotor.sdk.ad;

import com.jalnotor.sdk.util.HttpHelper;

/**
 * The advertisement settings of the EPG template. refrush() loads them again in the background,
 * after the login moved to another template or EPGS.
 */
public class AdManager {
	private static volatile String mAds = null;

	public static void refrush() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = HttpHelper.getFromEpgs("/ad/list");
				if (json != null) {
					mAds = json;
				}
			}
		}, "AdManager").start();
	}
}
