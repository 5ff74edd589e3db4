/*
 * Persists RecommendBase objects in the "recommend" shared preferences as Base64 text of their
 * Java serialization, one entry per column. The key joins a fixed prefix, the epg parameter, the
 * EPGS host without its port, and the column id. Data saved under one server or epg is therefore
 * not read back under another. getRecommendBase and saveRecommendBase build the key the same way
 * and must stay in step.
 */
package com.jalnotor.sdk.recommend;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.base.util.SWToast;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class RecommendSharePerfer {
	private static final String KEY_NAME = "recommend_base_bean";
	private static final String KEY_LIST = "recommend";
	private static final String TAG = "RecommendSharePerfer";
	public static RecommendBase getRecommendBase(int columnID){
		SharedPreferences preferences = SWToast.getToast().getAppContext().getSharedPreferences(KEY_LIST, Context.MODE_PRIVATE);
		RecommendBase bean = null;
		try {
			// Example: epg "e", EPGS "h:8080" and column 5 give the key recommend_base_bean_eh_5.
			String str = Parameter.getEpg() + SoapClient.getEpgs().split(":")[0] + "_" + columnID;
			str = KEY_NAME + "_" + str;
			Log.i(TAG, "getRecommendBase key " + str);
			// A missing entry yields "0". Decoding or reading that fails, and the catch turns the
			// failure into null.
			String infoString2 = preferences.getString(str, "0");
			bean = String2RecommendBase(infoString2);
		} catch (Exception e) {
			Log.e(TAG, "e " + e.toString());
		}
		
		return bean;
	}
	
	/**
	 * Writes synchronously with commit. If serialization throws, putString and commit are skipped,
	 * so the previously stored entry stays in place.
	 */
	public static void saveRecommendBase(RecommendBase bean, int columnID){
		SharedPreferences preferences = SWToast.getToast().getAppContext().getSharedPreferences(KEY_LIST, Context.MODE_PRIVATE);  
    	SharedPreferences.Editor edit = preferences.edit();
    	try {
    		String str = Parameter.getEpg() + SoapClient.getEpgs().split(":")[0] + "_" + columnID;
			str = KEY_NAME + "_" + str;
			Log.i(TAG, "saveRecommendBase key " + str);
			edit.putString(str, RecommendBase2String(bean));
			edit.commit();
		} catch (IOException e) {
			Log.e(TAG, "e " + e.toString());
		}
	}
	
	private static String RecommendBase2String(RecommendBase bean) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(); 
    	ObjectOutputStream objectOutputStream;  
        objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);  
        objectOutputStream.writeObject(bean);  
        // Base64.DEFAULT inserts line breaks, and the matching DEFAULT decode on the read side
        // accepts them.
        String SceneListString = new String(Base64.encode(byteArrayOutputStream.toByteArray(), Base64.DEFAULT));  
        Log.e(TAG,"sceneListString is :"+SceneListString);  
        objectOutputStream.close(); 
		return SceneListString;
	}
	
	private static RecommendBase String2RecommendBase(String SceneString) throws StreamCorruptedException, IOException, ClassNotFoundException {
		byte[] mobileBytes = Base64.decode(SceneString.getBytes(), Base64.DEFAULT);  
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(mobileBytes);  
        ObjectInputStream objectInputStream;  
        objectInputStream = new ObjectInputStream(byteArrayInputStream);                  
        // The cast requires the stored object to be a RecommendBase. A class mismatch or an
        // incompatible serial version throws, and the caller turns that into null.
        RecommendBase bean=(RecommendBase)objectInputStream.readObject();  
        Log.e(TAG,"bean is :" + bean.toString());  
        objectInputStream.close();  
		return bean;
	}
}
