/*
 * Gives page script a share call. It takes a JSON string, logs it, maps it to ShareData through
 * JsonUtils, and opens DialogShare with the content, url, image url and title.
 */
package com.quabera.me.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.base.util.JsonUtils;
import com.quabera.main.ui.DialogShare;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptInterface {
    
	private static final String TAG = "JavaScriptInterface";

    private Context context;

    public JavaScriptInterface(Context context) {
        this.context = context;
    }
    
    /**
     * The annotation makes this method callable from JavaScript on Android 4.2 and later.
     */
    @JavascriptInterface
	public void share(String str){
    	Log.i(TAG, "share : " + str);
		// Null or empty input returns before any parsing or dialog.
		if (TextUtils.isEmpty(str)) {
			return;
		}
		
		parseJson(str);		

		ShareData shareData = JsonUtils.fromJson(str, ShareData.class);
		if (shareData != null) {
			// The dialog is shown only when JsonUtils yields a non-null object.
			DialogShare.create(context).show(shareData.getContent(),
					shareData.getUrl(), shareData.getImageurl(),
					shareData.getTitle());
		}
	}
    
    /**
     * Builds a ShareData from the four keys only for logging. optString gives an empty string for
     * an absent key, and malformed JSON logs the exception.
     */
    private void parseJson(String srcStr) {
    	ShareData mShareData = new ShareData();
    	try {
			JSONObject jobj = new JSONObject(srcStr);
			mShareData.setTitle(jobj.optString("title"));
			mShareData.setContent(jobj.optString("content"));
			mShareData.setUrl(jobj.optString("url"));
			mShareData.setImageurl(jobj.optString("imageurl"));
		} catch (JSONException e) {
			Log.i(TAG, "e " + e.toString());
		}
    	Log.i(TAG, "data " + mShareData.toString());
	}
}
