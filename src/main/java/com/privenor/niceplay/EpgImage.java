/*
 * Builds still-image URLs for a channel id on the host that SoapClient.getEpgs returns, with the
 * time rounded down to a 5-second step so that calls close together give the same URL.
 */
package com.privenor.niceplay;

import android.text.TextUtils;

import com.jalnotor.sdk.soap.SoapClient;

public class EpgImage {
	public final static int TIME_INTERVAL_MS = 5 * 1000;	//时间间隔单位
	public final static int EPG_IMAGE_REFRESH = 60 * 1000;
	
	public static long getCurUtcMsWithInterval(){
		long utcms = System.currentTimeMillis();
		// Rounds down to the step: 12,345 ms gives 12,345 - 2,345 = 10,000.
		return utcms - utcms % TIME_INTERVAL_MS;
	}
	
	public static String getImageUrl(String cid, long utcms){
		return TextUtils.isEmpty(cid) ? null : "http://" + SoapClient.getEpgs() + "/epgs/image/get?cid=" + cid + "&time=" + utcms;
	}
	
	public static String getImageUrlCurrent(String cid){
		// An empty or null cid gives null without building a URL.
		return TextUtils.isEmpty(cid) ? null : getImageUrl(cid, getCurUtcMsWithInterval());
	}
}
