/*
 * Keeps one rounded time per channel id, so every request for that id gives the same image URL
 * until clearMap empties the map. Both methods lock the class, and the map is static, so all
 * callers share one cache.
 */
package com.privenor.niceplay;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 为使直播更新时节目图片一致，每个节目缓存同一时间取图
 */
public class EpgImageManager {
	private static HashMap<String, Long> mMapMediaUtcMs = new HashMap<String, Long>();
	
	public synchronized static String getImageUrlCurrent(String cid){
		if(TextUtils.isEmpty(cid)){
			return null;
		}
		long utcms = 0;
		// Only the first request for an id reads the clock; later ones reuse the stored time.
		if(mMapMediaUtcMs.containsKey(cid)){
			utcms = mMapMediaUtcMs.get(cid);
		}else{
			utcms = EpgImage.getCurUtcMsWithInterval();
			mMapMediaUtcMs.put(cid, utcms);
		}
		return EpgImage.getImageUrl(cid, utcms);
	}
	
	public synchronized static void clearMap(){
		mMapMediaUtcMs.clear();
	}
}
