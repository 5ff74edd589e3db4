/*
 * Fetches one page of recommendation content over HTTP and turns it into media beans.
 * getItemWrapperBean builds the request from the EPGS host, the "epg" parameter and the EPGS
 * token, reads the whole body on a 200 reply and passes it down a parser chain: the wrapper parser
 * takes the first element of a top-level JSON array, the item parser walks its "list" array, and
 * each item's "values" object goes to the value parser. get then copies selected fields of each
 * item into a MediaListBean. Each call builds a new HTTP client.
 */
package com.jalnotor.sdk.rcmb;

import android.text.TextUtils;
import android.util.Log;

import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.media.MediaListBean;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class RcmV3Manger {
	private  static final String TAG = "RcmV3Manger";

	//推荐合约3.0 获取内容
	public static MediaListBean get(int columnId, String rcmbId, int pageIndex, int pageSize){
		
		MediaListBean mlb = null;
		ItemWrapperBean itemWrapperBean = getItemWrapperBean(columnId, rcmbId,pageIndex, pageSize);
		if (itemWrapperBean != null && itemWrapperBean.getList() != null && itemWrapperBean.getList().size() > 0 ) {
			mlb= new MediaListBean();
			mlb.setPagecount(itemWrapperBean.getPagecount());
			mlb.setTotalcount(itemWrapperBean.getTotalcount());
			mlb.setPageindex(itemWrapperBean.getPageindex());
			mlb.setPagesize(itemWrapperBean.getPagesize());
			ArrayList<MediaBean> list = new ArrayList<MediaBean>();
			// Mapping per item: mediaId becomes the id, zjCode the code and values.url the rcmUrl,
			// while image, title and type come from the item itself; thumbnailUrl, posterUrl and
			// the remaining value fields are not copied.
			for (ItemBean itemBean : itemWrapperBean.getList()) {
				// An item without its values names no media to open.
				if (itemBean.getValues() == null) {
					continue;
				}
				MediaBean mediaBean = new MediaBean();
				mediaBean.setId(itemBean.getValues().getMediaId());
				mediaBean.setColumnId(itemBean.getValues().getColumnId());
				mediaBean.setMeta(itemBean.getValues().getMeta());
				mediaBean.setImage(itemBean.getImageUrl());
				mediaBean.setTitle(itemBean.getTitle());
				mediaBean.setPrice(itemBean.getValues().getPrice());
				mediaBean.setCode(itemBean.getValues().getZjCode());
				mediaBean.setType(itemBean.getType());
				mediaBean.setRcmUrl(itemBean.getValues().getUrl());
				list.add(mediaBean);
			}
			mlb.setList(list);
		}
		
		return mlb;
	}
	
	//推荐合约3.0 获取内容
	public static ItemWrapperBean getItemWrapperBean(int columnId, String rcmbId, int pageIndex, int pageSize) {
		
		ItemWrapperBean itemWrapperBeans = null;
		try {
			// For page 1 of size 20 the query ends with "&pageindex=1&pagesize=20&lang=zh"; rcmbId
			// and the token are appended as given.
			String reqUri = "http://"+ SoapClient.getEpgs() + "/epgs/" + Parameter.get("epg")+ "/rcmb/v3/get";
			
			String token = SoapClient.getEpgsToken();
			reqUri += "?columnid=" + columnId + "&token="+token + "&rcmbId=" + rcmbId 
					+ "&pageindex=" + pageIndex + "&pagesize=" + pageSize + "&lang=zh";
			
			// the token is masked in the log
			Log.i(TAG, "getItemWrapperBeen() --> get() url = " + reqUri.replace("&token=" + token, "&token=***"));
			
			BasicHttpParams httpParams = new BasicHttpParams();
			
			// 连接超时
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			// 请求超时
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			
			HttpClient client = new DefaultHttpClient(httpParams);
			HttpGet httpGet = new HttpGet(reqUri);
			HttpResponse response = client.execute(httpGet);
			Log.i(TAG, "get() StatusCode = " + response.getStatusLine().getStatusCode());
			// Any status other than 200 leaves the result null without reading the body.
			if (response.getStatusLine().getStatusCode() == 200) {
				// 获取服务器返回的文档流
				InputStream inputStream = response.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
				StringBuffer sbResult = new StringBuffer();
				String data;
				// readLine drops line breaks, so a multi-line body is joined into one string; JSON
				// parsing still works because breaks between tokens are only whitespace.
				while ((data = br.readLine()) != null) {
					sbResult.append(data);
				}
				inputStream.close();
				
				String jsonResult = sbResult.toString();
				Log.i(TAG, "   getItemWrapperBeen  --> get() jsonResult = " + jsonResult);
				// An empty body, or one starting with "invalid", leaves the result null.
				if (jsonResult != null && !jsonResult.equals("") && !jsonResult.startsWith("invalid")) {
					
					itemWrapperBeans = parseItemWrapperBean(jsonResult);
					
					// Once the body passes the checks, the caller gets a wrapper with a non-null
					// list even when the JSON was not an array or the array was empty; get still
					// turns that empty list into null.
					if (itemWrapperBeans == null) {
						itemWrapperBeans = new ItemWrapperBean();
					}
					
					if (itemWrapperBeans.getList() == null) {
						itemWrapperBeans.setList(new ArrayList<ItemBean>());
					}
					
					// The server's page index and size are not read; the request values are stored
					// instead.
					itemWrapperBeans.setPageindex(pageIndex);
					itemWrapperBeans.setPagesize(pageSize);
				}
			}
			
		} catch (Exception e) {
			// Timeouts, I/O errors and any other exception are logged with the column id, and null
			// is returned.
			Log.e(TAG, "columnid=" + columnId + "  exception:" + e);
		}
		
		return itemWrapperBeans;
	}

	 private static ItemWrapperBean parseItemWrapperBean(String response) {
		 ItemWrapperBean itemWrapperBean = null;
       if (TextUtils.isEmpty(response)) {
       } else {
           try {
               // A body that is not a JSON array, or whose first element is not an object, throws
               // JSONException and yields null. Missing counts read as 0 through optInt.
               JSONArray jArrayItemWrapper = new JSONArray(response);
               if (jArrayItemWrapper != null && jArrayItemWrapper.length() > 0) {
                   // only the first wrapper object is used
                   JSONObject jsonObject = jArrayItemWrapper.getJSONObject(0);
                   itemWrapperBean = new ItemWrapperBean();
                   itemWrapperBean.setPagecount(jsonObject.optInt("pagecount"));
                   itemWrapperBean.setTotalcount(jsonObject.optInt("totalcount"));
                   
                   itemWrapperBean.setList(parseItemBeans(jsonObject.optJSONArray("list")));
               }
           } catch (JSONException e) {
               Log.i(TAG, "parseItemWrapperBean e " + e.toString());
           }
       }
       return itemWrapperBean;
   }
	 
	 /**
	  * Returns null when "list" is absent or empty. An element that is not an object throws, is
	  * logged and skipped, so the remaining items are still parsed.
	  */
	 private static List<ItemBean> parseItemBeans(JSONArray jsonArray){
			List<ItemBean> itemBeans = null;
			if (jsonArray != null && jsonArray.length() > 0) {
				itemBeans = new ArrayList<ItemBean>();
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						if (jsonObject != null) {
							itemBeans.add(parseItemJson(jsonObject));
						}
					} catch (JSONException e) {
						Log.i(TAG, "parseItemBeans e " + e.toString());
					}
				}
			}
			return itemBeans;
		}
		
	 /**
	  * optString gives "" for a missing text key and optInt gives 0 for a missing type; a missing
	  * "values" object leaves values null, which makes get skip the item.
	  */
	 private static ItemBean parseItemJson(JSONObject jObj) throws JSONException {

	        ItemBean itemBean = null;
	        if (jObj != null) {
	        	itemBean = new ItemBean();
				itemBean.setTitle(jObj.optString("title"));
				itemBean.setThumbnailUrl(jObj.optString("thumbnailUrl"));
				itemBean.setImageUrl(jObj.optString("imageUrl"));
				itemBean.setPosterUrl(jObj.optString("posterUrl"));
				itemBean.setType(jObj.optInt("type"));
				itemBean.setValues(parseValueJson(jObj.optJSONObject("values")));
	        }
	        return itemBean;
	    }
		
	 private static ValueBean parseValueJson(JSONObject jObj) {
	        ValueBean valueBean = null;
	        if (jObj != null) {
	        	valueBean = new ValueBean();
	        	valueBean.setCopyright(jObj.optString("copyright"));
	        	valueBean.setIsPay(jObj.optInt("isPay"));
	        	valueBean.setColumnId(jObj.optInt("columnId"));
	        	valueBean.setMeta(jObj.optInt("meta"));
	        	valueBean.setUrl(jObj.optString("url"));
	        	valueBean.setMediaId(jObj.optString("mediaId"));
	        	valueBean.setDataType(jObj.optString("dataType"));
	        	valueBean.setHfCode(jObj.optString("hfCode"));
	        	// The JSON keys spell "UTC" in upper case while the setters do not; missing times
	        	// read as 0.
	        	valueBean.setStartUtc(jObj.optLong("startUTC"));
	        	valueBean.setEndUtc(jObj.optLong("endUTC"));
	        	valueBean.setPrice(jObj.optInt("price"));
	        	valueBean.setScore(jObj.optInt("score"));
	        	valueBean.setZjCode(jObj.optString("zjCode"));
	        }
	        return valueBean;
	    }

	    
}
