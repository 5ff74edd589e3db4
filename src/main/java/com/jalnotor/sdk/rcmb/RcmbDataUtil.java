/*
 * Requests one page by id, then builds an RcmbBean for each block in the JSON array and an
 * RcmbItemBean for each of the block's items, keeping the server's order.
 */
package com.jalnotor.sdk.rcmb;

import android.util.Log;

import com.jalnotor.sdk.util.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches a recommendation page (id 0 is the home page) from the EPGS: a JSON array of blocks
 * {id, name, style, items[{type, title, value, image1, image2, subtitle, remark}]}.
 */
public class RcmbDataUtil {
	private static final String TAG = "RcmbDataUtil";

	public static ArrayList<RcmbBean> get(int id) {
		String json = HttpHelper.getFromEpgs("/rcmb/get", "id", id);
		// A reply that starts with "invalid" is treated as an error. An empty reply passes this
		// check, but then makes the JSONArray constructor throw, so it also returns null.
		if (json == null || json.startsWith("invalid")) {
			return null;
		}
		try {
			JSONArray blocks = new JSONArray(json);
			ArrayList<RcmbBean> list = new ArrayList<RcmbBean>();
			for (int i = 0; i < blocks.length(); i++) {
				JSONObject block = blocks.getJSONObject(i);
				// optJSONArray lets a block with no items array become a block with an empty list
				// instead of failing.
				JSONArray items = block.optJSONArray("items");
				ArrayList<RcmbItemBean> beans = new ArrayList<RcmbItemBean>();
				for (int j = 0; items != null && j < items.length(); j++) {
					JSONObject item = items.getJSONObject(j);
					// optString gives "" and optInt gives 0 for missing fields, so beans never
					// hold null strings.
					RcmbItemBean bean = new RcmbItemBean(item.optInt("type"), item.optString("title"), item.optString("value"),
							item.optString("image1"), item.optString("image2"), item.optString("remark"));
					bean.setSubtitle(item.optString("subtitle"));
					beans.add(bean);
				}
				list.add(new RcmbBean(block.optInt("id"), block.optString("name"), block.optInt("style"), beans));
			}
			return list;
		} catch (Exception e) {
			Log.e(TAG, "get " + e);
			return null;
		}
	}
}
