/*
 * Fetches a column's recommendation model over HTTP and turns the JSON into RecommendBase,
 * RcmBase, RowsData, RecommendItem and ValuesDetail objects. getRec builds the URL, reads the body
 * and passes it to parseToBase. parseToBase walks the blocks and hands item arrays to
 * parseToRecommendList and row arrays to parseToRowsList. Each method catches and logs its own
 * exceptions, so failures come back as null for the whole base or as shortened lists for rows and
 * items.
 */
package com.jalnotor.sdk.recommend;

import android.util.Log;

import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClient;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendManagerDataUtil {
	
	private static final String EPGS = "203.0.113.11:8080";
	private static final String TAG = "RecommendManagerDataUtil";
	
	/**
	 * Returns null for a non-200 status, any network or read error, or a body that is empty,
	 * starts with "invalid" or equals "[]". Callers treat null as a reason to keep their cached
	 * data.
	 */
	public static RecommendBase getRec(int columnId, boolean isFirstLogin, int code){
		RecommendBase recBase = null;
		try {
			String baseUri = "http://" + SoapClient.getEpgs() + "/epgs/" + Parameter.get("epg") + "/rcmb/model/get";
			String url = baseUri + "?columnid=" + columnId;
			url += "&code=" + code + "&lang=zh";
			// The first-login call sends a fixed token; every other call sends the current session
			// token from SoapClient.
			if(isFirstLogin){
				url += "&token=TOKEN_PLACEHOLDER";
			}else{
				url += "&token=" + SoapClient.getEpgsToken();
			}
			
			Log.i(TAG, "get() url = " + url);
			
			BasicHttpParams httpParams = new BasicHttpParams();
			// Ten-second limits for connecting and for waiting on data. A timeout throws into the
			// catch below and yields null.
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			HttpClient client = new DefaultHttpClient(httpParams);
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);
			Log.i(TAG, "get() StatusCode = " + response.getStatusLine().getStatusCode());
			if(response.getStatusLine().getStatusCode() == 200){
				InputStream in = response.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(in,"utf-8"));
				StringBuffer sbResult = new StringBuffer();
				String data = "";
				// readLine strips line breaks, so a multi-line body is joined into one string;
				// JSON parsing does not need them.
				while( (data = br.readLine()) != null ){
				    sbResult.append(data);  
				}
				in.close();
				String jsonResult = sbResult.toString();
				
				Log.i(TAG, "get() jsonResult = " + jsonResult);
				
				// Rejecting "[]" keeps the plain empty reply away from parseToBase, which reads
				// the array's first object.
				if(jsonResult != null && !jsonResult.equals("") && !jsonResult.startsWith("invalid") && !jsonResult.equals("[]")){
					recBase = parseToBase(jsonResult);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "e " + e.toString());
		}
		return recBase;
	}
	
	/**
	 * Expects a JSON array and reads only its first object. Exceptions are logged, not thrown, and
	 * give null, so that no half-read base replaces a cached one.
	 */
	public static RecommendBase parseToBase(String json){
		RecommendBase base = null;
		try {
			// A null or empty string returns null without any logging.
			if(json != null && !json.isEmpty()){
				JSONArray ja = new JSONArray(json);
				JSONObject jo = null;
				if(ja!=null && ja.length()>0){
					jo = ja.getJSONObject(0);
				}
				base = new RecommendBase();
				base.setColumnId(jo.optInt("columnId"));
				base.setColumnName(jo.optString("columnName"));
				// A missing "rcmb" array leaves jsonArray null, and the loop then throws. The
				// catch makes the whole base null rather than a base with no blocks.
				JSONArray jsonArray = jo.optJSONArray("rcmb");
				ArrayList<RcmBase> rcmbList = new ArrayList<RcmBase>();
				for(int i=0;i<jsonArray.length();i++){
					JSONObject item = jsonArray.optJSONObject(i);
					if(item != null){
						RcmBase rcmBase = new RcmBase();
						int mode = item.optInt("mode");
						rcmBase.setMode(mode);
						rcmBase.setTitle(item.optString("title"));
						Log.i(TAG, "mode " + mode);
						ArrayList<RecommendItem> pptItemsList = new ArrayList<RecommendItem>();
						ArrayList<RowsData> rowsList = new ArrayList<RowsData>();
						// A mode other than 1, 2 or 3 still adds a block, with only mode and title
						// set.
						switch (mode) {
							case RecommendManager.MODE_PPT:
							case RecommendManager.MODE_SCROLL:
								// Modes 1 and 2 share the same flat items parsing and differ only
								// in how callers display them.
								pptItemsList = parseToRecommendList(item.optJSONArray("items"));
								if(pptItemsList != null && pptItemsList.size() > 0){
									Log.i(TAG, "pptItemsList add");
									rcmBase.setItemsList(pptItemsList);
								}
								break;
							case RecommendManager.MODE_TILE:
								// Tile header fields and the more descriptor come from the same
								// JSON object as the block. The block's "columnName" key becomes
								// the descriptor's title.
								rcmBase.setIcon(item.optString("icon"));
								rcmBase.setHasMore(item.optBoolean("hasMore"));
								rcmBase.setColumnId(item.optInt("columnId"));
								
								rcmBase.setShowTitle(item.optInt("showTitle"));
								RcmBaseMoreClickBean moreBean = new RcmBaseMoreClickBean();
								moreBean.setMoreType(item.optInt("moreType"));
								moreBean.setIsPay(item.optInt("isPay"));
								moreBean.setCopyRight(item.optString("copyRight"));
								moreBean.setColumnCategoryId(item.optInt("columnCategoryId"));
								moreBean.setAreaId(item.optInt("areaId"));
								moreBean.setYearId(item.optInt("yearId"));
								moreBean.setTitle(item.optString("columnName"));
								moreBean.setRcmbId(item.optString("rcmbId"));
								rcmBase.setMoreBean(moreBean);
								// Rows replace the default empty list only when at least one row
								// was parsed.
								rowsList = parseToRowsList(item.optJSONArray("rows"));
								if(rowsList != null && rowsList.size() > 0){
									rcmBase.setRowsList(rowsList);
								}
								break;
							}
						rcmbList.add(rcmBase);
					}
				}
				base.setRcmbList(rcmbList);
			}
		} catch (Exception e) {
			Log.e(TAG, "e " + e.toString());
			base = null;
		}
		return base;
	}
	
	/**
	 * Each row keeps its own "line" value, and entries that are not JSON objects are skipped. A
	 * null array throws at once and returns an empty list. An exception partway through returns
	 * the rows parsed so far.
	 */
	public static ArrayList<RowsData> parseToRowsList(JSONArray ja){
		ArrayList<RowsData> rowsList = new ArrayList<RowsData>();
		try {
			for(int i=0;i<ja.length();i++){//行数
				JSONObject item = ja.optJSONObject(i);
				if(item != null){
					RowsData rowsData = new RowsData();
					rowsData.setLine(item.optInt("line"));
					rowsData.setItems(parseToRecommendList(item.optJSONArray("items")));
					rowsList.add(rowsData);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "parseToRowsList e " + e.toString());
		}
		return rowsList;
	}
	
	/**
	 * Reads items in array order and skips entries that are not objects. An exception partway
	 * through stops the loop and returns only the items already added. For example, an item
	 * without a "values" object leaves job null, so the list can be shorter than the array.
	 */
	public static ArrayList<RecommendItem> parseToRecommendList(JSONArray ja){
		ArrayList<RecommendItem> pptList = new ArrayList<RecommendItem>();
		try {
			for(int i=0;i<ja.length();i++){
				JSONObject item = ja.optJSONObject(i);
				if(item != null){
					RecommendItem recItem = new RecommendItem();
					recItem.setType(item.optInt("type"));
					recItem.setImageUrl(item.optString("imageUrl"));
					recItem.setTitle(item.optString("title"));
					recItem.setImageType(item.optString("imageType"));
					recItem.setLayout(item.optString("layout"));
					recItem.setIcon(item.optString("icon"));
					recItem.setSubtitle(item.optString("subtitle"));
					// type and code use optInt, so missing or non-numeric values become 0.
					recItem.setCode(item.optInt("code"));
					
					JSONObject job = item.optJSONObject("values");
					ValuesDetail values = new ValuesDetail();
					values.setColumnId(job.optInt("columnId"));//栏目id
					values.setCategoryId(job.optString("categoryId"));//类别id
					values.setMeta(job.optInt("meta"));//类型
					values.setMediaId(job.optString("mediaId"));//影片id
					values.setNew(job.optBoolean("isNew"));//是否最新
					values.setPixel(job.optString("pixel"));//像素
					values.setScore(job.optString("score"));//评分
					values.setSerial(job.optString("serial")); //顺序号
					values.setUrl(job.optString("url")); //链接url
					values.setColumnType(job.optString("columnType")); //栏目类型
					values.setCopyright(job.optString("copyright"));
					values.setPrice(job.optInt("price"));
					values.setZjcode(job.optString("zjCode"));
					values.setDataType(job.optString("dataType"));
					values.setCornerType(job.optInt("cornerType"));
					
					recItem.setValues(values);
					pptList.add(recItem);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "parseToRecommendList e " + e.toString());
		}
		return pptList;
	}
}
