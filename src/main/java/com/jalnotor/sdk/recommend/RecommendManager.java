/*
 * Serves a column's recommendation data from three layers: the in-memory map, the serialized copy
 * in shared preferences, and the server request in RecommendManagerDataUtil. Each successful
 * server fetch writes to both cache layers, so a later non-refresh call for that column finds it
 * in the map.
 */
package com.jalnotor.sdk.recommend;

import android.util.Log;

import java.util.HashMap;

public class RecommendManager {
	
	private static final String TAG = "RecommendManager";
	public static final String URL_EXTEND = "extend";
	public static final String URL_APP = "app";
	public static final String URL_APP_LOGIN = "appLogin";
	
	/**
	 * Block layout codes matched against each block's "mode" field by the parser; only TILE blocks
	 * carry rows.
	 */
	public static final int MODE_PPT = 1;
	public static final int MODE_SCROLL = 2;
	public static final int MODE_TILE = 3;
	
	public static final int TYPE_COLUMN = 1;
	public static final int TYPE_SPECIAL = 2;
	public static final int TYPE_MEDIA = 3;
	public static final int TYPE_WEB = 4;
	public static final int TYPE_IMAGE = 5;
	public static final int TYPE_BUTTON = 6;
	public static final int TYPE_CATEGORY = 11;
	
	/**
	 * Process-wide cache keyed by column id, filled by server fetches and by preference reads.
	 */
	private static HashMap<Integer, RecommendBase> map = new HashMap<Integer, RecommendBase>();
	
	/**
	 * 获取推荐数据
	 * @param columnId
	 * @param isRefresh: true-直接从服务器获取
	 * @return
	 */
	public static RecommendBase getRecommendBase(int columnId, boolean isRefresh){
		// Non-refresh path: it checks the map first, then preferences, and a preference hit is
		// promoted into the map. If neither holds the column it returns null and makes no network
		// call.
		RecommendBase base = null;
		if(!isRefresh){
			base = map.get(columnId);
			Log.i(TAG, "getRecommendBase 3");
			if(base == null){
				base = RecommendSharePerfer.getRecommendBase(columnId);
				Log.i(TAG, "getRecommendBase 4");
				if(base != null){
					map.put(columnId, base);
					Log.i(TAG, "getRecommendBase 5");
				}
			}
		}else{
			Log.i(TAG, "getRecommendBase 1");
	    	// The refresh path always goes to the server with the session token. A null result
	    	// leaves both caches untouched, so earlier data stays available.
	    	base = RecommendManagerDataUtil.getRec(columnId, false, 0);
	    	if(base != null){
	    		map.put(columnId, base);
	    		RecommendSharePerfer.saveRecommendBase(base, columnId);
	    		Log.i(TAG, "getRecommendBase 2");
	    	}
		}
		return base;
	}
	public static RecommendBase getRecommendBase(int columnId){
		// Passes isFirstLogin true, so the request uses the fixed token instead of the session
		// token. It then caches the result exactly like the refresh path.
		RecommendBase base = RecommendManagerDataUtil.getRec(columnId, true, 0);
    	if(base != null){
    		map.put(columnId, base);
    		RecommendSharePerfer.saveRecommendBase(base, columnId);
    	}
		return base;
	}
}
