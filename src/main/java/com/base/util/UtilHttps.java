/*
 * Static helpers that send HTTP and HTTPS requests through the Apache HttpClient, download a file,
 * and fetch a bitmap with HttpURLConnection. Each request method builds a fresh client from
 * getHttpClient, getHttpClientWithTimeOut or getNewHttpClient, adds query text, headers or a body,
 * executes, then drains the body through getResponse. A body is returned only for status 200,
 * otherwise null. Timeouts come back in-band, as TIME_OUT_STR, as the exception's class name, or
 * as TIME_OUT inside ResponseData, depending on the method. The only state shared between calls is
 * the constants, so the methods can be called in any order.
 */
package com.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;


import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class UtilHttps {
	final static String TAG = "UtilHttps";
	/**
	 * Read (socket) timeout in milliseconds, applied by getHttpClient and getNewHttpClient; a read
	 * that stalls this long ends in SocketTimeoutException.
	 */
	private static final int SO_TIMEOUT = 10000;
	/**
	 * Connect timeout in milliseconds for the same two client factories; exceeding it ends in
	 * ConnectTimeoutException.
	 */
	private static final int REQUEST_TIMEOUT = 10000;
	private static final int IMAGE_HEIGHT = 320;// 图片缩放后的最大尺寸,用于防止图片过大
	/**
	 * With IMAGE_HEIGHT this bounds getHttpBitmap's output box at 240 wide by 320 high. Each axis
	 * is scaled on its own, so a 480x480 source gets scaleW 0.5 and scaleH about 0.667 and comes
	 * out 240x320.
	 */
	private static final int IMAGE_WIDTH = 240;
	public static final String HTTPS_STR = "https://";
	public static final String HTTP_STR = "http://";
	
	/**
	 * StatusData value set by executePost(String, String) on any of the three timeout exceptions;
	 * it cannot clash with a real HTTP status, which is always three digits.
	 */
	public static final int TIME_OUT = 0;
	/**
	 * Returned in place of a body by executeGet, executeGetStatus, executeHeaderGet,
	 * executeGetNameValuePair, executePost(String, List) and executeHeaderPost when a timeout
	 * exception is caught.
	 */
	public static final String TIME_OUT_STR = "timeout";
	public static final int ERROR_EXCEPTION = 1;
	
	/**
	 * Result holder for executePost(String, String). The 111 default marks "no status recorded":
	 * it stays 111 when a non-timeout exception ends the request, and MsgData then stays empty.
	 */
	public static class ResponseData {
		public int StatusData = 111;
		public String MsgData = "";
		public String SuccessXml = "";
		/**
		 * Restores all three defaults so one instance can be refilled without leftover values.
		 */
		public void init() {
			StatusData = 111;
			MsgData = "";
			SuccessXml = "";
		}
	}
	
	/**
	 * 从https获取资源
	 * @param url
	 */
	public static String executeHttpsGet(String url){
		// Sends a plain GET through the HTTPS-capable client. The three timeout exceptions return
		// their class names, any other failure returns null, and a non-200 reply also returns null
		// after its body has been read.
		String url_data = null;
		try {
			StringBuffer sbResult = new StringBuffer();
			HttpClient client = getNewHttpClient();
			HttpGet httpGet = new HttpGet(url);
			// 发送请求
					
			HttpResponse response = client.execute(httpGet);
			// The body is drained before the status is checked, so the connection's stream is
			// consumed even when the text is thrown away.
			sbResult = getResponse(sbResult,response);
			Log.i(TAG, "executeHttpsGet StatusCode:" + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				url_data = sbResult.toString();
			
		}catch(java.util.concurrent.TimeoutException e){
			// The three timeout types are caught before Exception; moving the Exception catch
			// first would stop these branches from being reached.
			Log.i(TAG, "executejson TimeoutException..");
			url_data = "TimeoutException";
		}catch(java.net.SocketTimeoutException e){
			Log.i(TAG, "executejson SocketTimeoutException..");
			url_data = "SocketTimeoutException";
		}catch(org.apache.http.conn.ConnectTimeoutException e){
			Log.i(TAG, "executejson ConnectTimeoutException..");
			url_data = "ConnectTimeoutException";
		}catch (Exception e) {
			Log.i(TAG, "executejson Exception.." + e.toString());
		}
		return url_data;
	}
	
	/**
	 * Each call builds a new DefaultHttpClient with the 10000 ms connect and read limits, so
	 * nothing is pooled between requests.
	 */
	public static HttpClient getHttpClient() {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams,
				REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		return httpClient;
	}
	
	/**
	 * Both arguments are milliseconds. executeGetStatus passes 3000 for each, so a dead host is
	 * reported three times faster than with getHttpClient.
	 */
	public static HttpClient getHttpClientWithTimeOut(int cTimeOut, int sTimeOut) {
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams,
				cTimeOut);
		HttpConnectionParams.setSoTimeout(httpParams, sTimeOut);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		return httpClient;
	}
	
	/**
	 * GET whose list items become query parameters, not HTTP headers. Returns the body on 200,
	 * TIME_OUT_STR on a timeout, and null otherwise.
	 */
	public static String executeGet(String uri, List<BasicHeader> headerParms) {
		String url_data = null;
		try {
			StringBuffer sbResult = new StringBuffer();
			HttpClient client = getHttpClient();

			// 发送请求
			
			if (headerParms != null && headerParms.size() > 0) {
				// Example: uri "/p" with a=1 and b=2 becomes "/p?a=1&b=2&". Names and values are
				// joined as given, so callers must pass encoded text and a uri that has no "?"
				// yet.
				uri += "?";
				for (BasicHeader h : headerParms)
					uri += h.getName() + "=" + h.getValue() + "&";
			}
			
			// The HttpGet constructor parses the built string, so a character that is illegal in a
			// URI throws here and ends in the generic catch, which returns null.
			HttpGet httpGet = new HttpGet(uri);
					
			HttpResponse response = client.execute(httpGet);

			sbResult = getResponse(sbResult,response);

			// 验证请求结果
			Log.i(TAG, "executeGet url = "+ uri+ "  StatusCode:" + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				url_data = sbResult.toString();

		}catch(java.util.concurrent.TimeoutException e){
			Log.i(TAG, "executeGet TimeoutException..");
			url_data = TIME_OUT_STR;
		}catch(java.net.SocketTimeoutException e){
			Log.i(TAG, "executeGet SocketTimeoutException..");
			url_data = TIME_OUT_STR;
		}catch(org.apache.http.conn.ConnectTimeoutException e){
			Log.i(TAG, "executeGet ConnectTimeoutException..");
			url_data = TIME_OUT_STR;
		} catch (Exception e) {
			Log.i(TAG, "executeGet Exception.." + e.toString());
		}
		return url_data;
	}
	
	
/**
 * Reachability probe with 3000 ms limits. It yields "200" for status 200, TIME_OUT_STR on a
 * timeout, and null for any other status or error; the query string is built as in executeGet.
 */
public static String executeGetStatus(String uri, List<BasicHeader> headerParms) {
	String code = null;
		try {
			StringBuffer sbResult = new StringBuffer();
			HttpClient client = getHttpClientWithTimeOut(3000, 3000);

			// 发送请求
			
			if (headerParms != null && headerParms.size() > 0) {
				uri += "?";
				for (BasicHeader h : headerParms)
					uri += h.getName() + "=" + h.getValue() + "&";
			}
			
			HttpGet httpGet = new HttpGet(uri);
					
			HttpResponse response = client.execute(httpGet);

			// The filled buffer is ignored; the call only drains and closes the body stream.
			getResponse(sbResult,response);

			// 验证请求结果
			Log.i(TAG, "executeGet url = "+ uri+ "  StatusCode:" + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				code = "200";

		}catch(java.util.concurrent.TimeoutException e){
			Log.i(TAG, "executeGet TimeoutException..");
			code = TIME_OUT_STR;
		}catch(java.net.SocketTimeoutException e){
			Log.i(TAG, "executeGet SocketTimeoutException..");
			code = TIME_OUT_STR;
		}catch(org.apache.http.conn.ConnectTimeoutException e){
			Log.i(TAG, "executeGet ConnectTimeoutException..");
			code = TIME_OUT_STR;
		} catch (Exception e) {
			Log.i(TAG, "executeGet Exception.." + e.toString());
		}
		return code;
	}
	
	/**
	 * GET with each map entry added as a request header; a null map sends no extra headers.
	 * Results map as in executeGet.
	 */
	public static String executeHeaderGet(String uri, Map<String, String> MapData) {
		String url_data = null;
		try {
			StringBuffer sbResult = new StringBuffer();
			HttpClient client = getHttpClient();

			// 发送请求
			HttpGet httpGet = new HttpGet(uri);
			if(MapData != null)
			{
				// addHeader appends rather than replaces, so a key that duplicates a header the
				// client adds itself is sent twice.
				for (String key: MapData.keySet()) {   
					httpGet.addHeader(key,MapData.get(key));  
				}
			}
			HttpResponse response = client.execute(httpGet);

			sbResult = getResponse(sbResult,response);

			// 验证请求结果
			Log.i(TAG, "executeGet header url = "+ uri+ "  StatusCode:" + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				url_data = sbResult.toString();

		}catch(java.util.concurrent.TimeoutException e){
			Log.i(TAG, "executeHeaderGet TimeoutException..");
			url_data = TIME_OUT_STR;
		}catch(java.net.SocketTimeoutException e){
			Log.i(TAG, "executeHeaderGet SocketTimeoutException..");
			url_data = TIME_OUT_STR;
		}catch(org.apache.http.conn.ConnectTimeoutException e){
			Log.i(TAG, "executeHeaderGet ConnectTimeoutException..");
			url_data = TIME_OUT_STR;
		} catch (Exception e) {
			Log.i(TAG, "executeHeaderGet Exception.." + e.toString());
		}
		return url_data;
	}
	
	/**
	 * Same query building and result mapping as executeGet, but taking name-value pairs. Example:
	 * [k=v] on "/q" gives "/q?k=v&".
	 */
	public static String executeGetNameValuePair(String uri, List<BasicNameValuePair> headerParms) {
		String url_data = null;
		try {
			StringBuffer sbResult = new StringBuffer();
			HttpClient client = getHttpClient();

			// 发送请求
			
			if (headerParms != null && headerParms.size() > 0) {
				uri += "?";
				for (BasicNameValuePair h : headerParms)
					uri += h.getName() + "=" + h.getValue() + "&";
			}
			
			HttpGet httpGet = new HttpGet(uri);
					
			HttpResponse response = client.execute(httpGet);

			sbResult = getResponse(sbResult,response);

			// 验证请求结果
			Log.i(TAG, "executeGet url = "+ uri+ "  StatusCode:" + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				url_data = sbResult.toString();

		}catch(java.util.concurrent.TimeoutException e){
			Log.i(TAG, "executeGetNameValuePair TimeoutException..");
			url_data = TIME_OUT_STR;
		}catch(java.net.SocketTimeoutException e){
			Log.i(TAG, "executeGetNameValuePair SocketTimeoutException..");
			url_data = TIME_OUT_STR;
		}catch(org.apache.http.conn.ConnectTimeoutException e){
			Log.i(TAG, "executeGetNameValuePair ConnectTimeoutException..");
			url_data = TIME_OUT_STR;
		} catch (Exception e) {
			Log.i(TAG, "executeGetNameValuePair Exception.." + e.toString());
		}
		return url_data;
	}
	
	/**
	 * POST whose pairs are sent as an application/x-www-form-urlencoded body encoded in UTF-8.
	 * Returns the body on 200, TIME_OUT_STR on a timeout, and null otherwise.
	 */
	public static String executePost(String uri, List<BasicNameValuePair> dataList) {
		String url_data = null;
		try {
			StringBuffer sbResult = new StringBuffer();
			HttpClient client = getHttpClient();
			HttpPost httpPost = new HttpPost(uri);
			// Values are URL-encoded by UrlEncodedFormEntity, unlike the hand-built query strings
			// of the GET helpers.
			HttpEntity entity = new UrlEncodedFormEntity(dataList, HTTP.UTF_8);
			httpPost.setEntity(entity);
			// 发送请求
			HttpResponse response = client.execute(httpPost);

			sbResult = getResponse(sbResult,response);

			// 验证请求结果
			Log.i(TAG, "executePost url = " + uri + "StatusCode:"+ response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				url_data = sbResult.toString();

		}catch(java.util.concurrent.TimeoutException e){
			Log.i(TAG, "executePost TimeoutException..");
			url_data = TIME_OUT_STR;
		}catch(java.net.SocketTimeoutException e){
			Log.i(TAG, "executePost SocketTimeoutException..");
			url_data = TIME_OUT_STR;
		}catch(org.apache.http.conn.ConnectTimeoutException e){
			Log.i(TAG, "executePost ConnectTimeoutException..");
			url_data = TIME_OUT_STR;
		} catch (Exception e) {
			Log.i(TAG, "executePost Exception.." + e.toString());
		}
		return url_data;
	}
	

	/**
	 * Form POST like executePost(String, List), with the map entries added as request headers
	 * before the body is set.
	 */
	public static String executeHeaderPost(String uri, List<BasicNameValuePair> dataList, Map<String, String> MapData) {
		String url_data = null;
		try {
			StringBuffer sbResult = new StringBuffer();
			HttpClient client = getHttpClient();
			HttpPost httpPost = new HttpPost(uri);
			if(MapData != null)
			{
				for (String key: MapData.keySet()) {   
					httpPost.addHeader(key,MapData.get(key));  
				}
			}
			
			HttpEntity entity = new UrlEncodedFormEntity(dataList, HTTP.UTF_8);
			httpPost.setEntity(entity);
			// 发送请求
			HttpResponse response = client.execute(httpPost);

			sbResult = getResponse(sbResult,response);

			// 验证请求结果
			Log.i(TAG, "executePost url = " + uri + "StatusCode:"+ response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				url_data = sbResult.toString();

		}catch(java.util.concurrent.TimeoutException e){
			Log.i(TAG, "executeHeaderPost TimeoutException..");
			url_data = TIME_OUT_STR;
		}catch(java.net.SocketTimeoutException e){
			Log.i(TAG, "executeHeaderPost SocketTimeoutException..");
			url_data = TIME_OUT_STR;
		}catch(org.apache.http.conn.ConnectTimeoutException e){
			Log.i(TAG, "executeHeaderPost ConnectTimeoutException..");
			url_data = TIME_OUT_STR;
		} catch (Exception e) {
			Log.i(TAG, "executeHeaderPost Exception.." + e.toString());
		}
		return url_data;
	}

	/**
	 * POST of a raw UTF-8 string body. Unlike the other helpers, it reports every status with its
	 * body instead of only 200.
	 */
	public static ResponseData executePost(String uri, String dataList) {
		ResponseData resdata = new ResponseData();
		try {
			StringBuffer sbResult = new StringBuffer();
			HttpClient client = getHttpClient();
			HttpPost httpPost = new HttpPost(uri);
			HttpEntity entity = new StringEntity(dataList, HTTP.UTF_8);
			httpPost.setEntity(entity);
			// 发送请求
			HttpResponse response = client.execute(httpPost);

			sbResult = getResponse(sbResult,response);

			// 验证请求结果
			Log.i(TAG, "executePost url = " +uri + "StatusCode:"+ response.getStatusLine().getStatusCode());
			
			// Set for any status, so a 404 page body arrives in MsgData with StatusData 404.
			resdata.MsgData = sbResult.toString();
			resdata.StatusData = response.getStatusLine().getStatusCode();
			
		}catch(java.util.concurrent.TimeoutException e){
			Log.i(TAG, "executePost String dataList TimeoutException..");
			// MsgData stays empty on a timeout; callers tell a timeout by StatusData being
			// TIME_OUT (0), not by the text.
			resdata.StatusData = TIME_OUT;
		}catch(java.net.SocketTimeoutException e){
			Log.i(TAG, "executePost String dataList SocketTimeoutException..");
			resdata.StatusData = TIME_OUT;
		}catch(org.apache.http.conn.ConnectTimeoutException e){
			Log.i(TAG, "executePost String dataList ConnectTimeoutException..");
			resdata.StatusData = TIME_OUT;
		} catch (Exception e) {
			Log.i(TAG, "executePost String dataList Exception.." + e.toString());
		}
		return resdata;
	}
	
	/**
	 * POST of json_data as a UTF-8 string body with optional headers. Returns the body on 200;
	 * timeouts return the exception's simple class name, not TIME_OUT_STR.
	 */
	public static String executejson(String uri, String json_data, Map<String, String> MapData) {
		String url_data = null;
		try {
			StringBuffer sbResult = new StringBuffer();
			HttpClient client = getHttpClient();
			HttpPost httpPost = new HttpPost(uri);
			if(MapData != null)
			{
				for (String key: MapData.keySet()) {   
					httpPost.addHeader(key,MapData.get(key));  
				}
			}
			// The entity is built with charset "utf-8", so non-ASCII JSON text goes out as UTF-8
			// bytes.
			StringEntity s = new StringEntity(json_data, "utf-8");   
			s.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,   
			    "application/json")); 
			httpPost.setEntity(s);
			// 发送请求
			HttpResponse response = client.execute(httpPost);

			sbResult = getResponse(sbResult,response);

			// 验证请求结果
			Log.i(TAG, "executejson url = " + uri + "StatusCode:"+ response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				url_data = sbResult.toString();

		}catch(java.util.concurrent.TimeoutException e){
			Log.i(TAG, "executejson TimeoutException..");
			// These literal names are what callers must match for timeouts from the json and https
			// helpers.
			url_data = "TimeoutException";
		}catch(java.net.SocketTimeoutException e){
			Log.i(TAG, "executejson SocketTimeoutException..");
			url_data = "SocketTimeoutException";
		}catch(org.apache.http.conn.ConnectTimeoutException e){
			Log.i(TAG, "executejson ConnectTimeoutException..");
			url_data = "ConnectTimeoutException";
		} catch (Exception e) {
			Log.i(TAG, "executejson Exception.." + e.toString());
		}
		return url_data;
	}
	
	/**
	 * Builds, sends and maps results exactly as executejson does, log text included.
	 */
	public static String executejsonByComment(String uri, String json_data, Map<String, String> MapData) {
		String url_data = null;
		try {
			StringBuffer sbResult = new StringBuffer();
			HttpClient client = getHttpClient();
			HttpPost httpPost = new HttpPost(uri);
			if(MapData != null)
			{
				for (String key: MapData.keySet()) {   
					httpPost.addHeader(key,MapData.get(key));  
				}
			}
			StringEntity s = new StringEntity(json_data, "utf-8");   
			s.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE,   
			    "application/json")); 
			httpPost.setEntity(s);
			// 发送请求
			HttpResponse response = client.execute(httpPost);

			sbResult = getResponse(sbResult,response);

			// 验证请求结果
			Log.i(TAG, "executejson url = " + uri + "StatusCode:"+ response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				url_data = sbResult.toString();

		}catch(java.util.concurrent.TimeoutException e){
			Log.i(TAG, "executejson TimeoutException..");
			url_data = "TimeoutException";
		}catch(java.net.SocketTimeoutException e){
			Log.i(TAG, "executejson SocketTimeoutException..");
			url_data = "SocketTimeoutException";
		}catch(org.apache.http.conn.ConnectTimeoutException e){
			Log.i(TAG, "executejson ConnectTimeoutException..");
			url_data = "ConnectTimeoutException";
		} catch (Exception e) {
			Log.i(TAG, "executejson Exception.." + e.toString());
		}
		return url_data;
	}
	
	/**
	 * JSON POST through getNewHttpClient, so https URIs go through the registered SSL scheme; the
	 * URI is logged before any work so failed calls still leave a trace.
	 */
	public static String executejsonHttps(String uri, String json_data, Map<String, String> MapData) {
		String url_data = null;
		Log.i(TAG, "executejson url = " + uri);
		try {
			StringBuffer sbResult = new StringBuffer();
			HttpClient client = getNewHttpClient();
			HttpPost httpPost = new HttpPost(uri);
			if(MapData != null)
			{
				for (String key: MapData.keySet()) {   
					httpPost.addHeader(key,MapData.get(key));  
				}
			}
			StringEntity s = new StringEntity(json_data, "UTF-8");
			// setContentType makes the request's Content-Type header application/json.
			s.setContentType("application/json");
			httpPost.setEntity(s);
			// 发送请求
			
			HttpResponse response = client.execute(httpPost);

			sbResult = getResponse(sbResult,response);

			// 验证请求结果
			Log.i(TAG, "executejson url = " + uri + "StatusCode:"+ response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				url_data = sbResult.toString();

		}catch(java.util.concurrent.TimeoutException e){
			Log.i(TAG, "executejson TimeoutException..");
			url_data = "TimeoutException";
		}catch(java.net.SocketTimeoutException e){
			Log.i(TAG, "executejson SocketTimeoutException..");
			url_data = "SocketTimeoutException";
		}catch(org.apache.http.conn.ConnectTimeoutException e){
			Log.i(TAG, "executejson ConnectTimeoutException..");
			url_data = "ConnectTimeoutException";
		} catch (Exception e) {
			Log.i(TAG, "executejson Exception.." + e.toString());
		}
		return url_data;
	}
	
	/**
	 * POST that carries only the given headers and no body. Results map like executejsonHttps:
	 * body on 200, class-name strings on timeouts, null otherwise.
	 */
	public static String executeHttps(String uri,  Map<String, String> MapData) {
		String url_data = null;
		try {
			StringBuffer sbResult = new StringBuffer();
			HttpClient client = getNewHttpClient();
			HttpPost httpPost = new HttpPost(uri);
			if(MapData != null)
			{
				for (String key: MapData.keySet()) {   
					httpPost.addHeader(key,MapData.get(key));  
				}
			}
			// 发送请求
			
			HttpResponse response = client.execute(httpPost);

			sbResult = getResponse(sbResult,response);

			// 验证请求结果
			Log.i(TAG, "executejson url = " + uri + "StatusCode:"+ response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				url_data = sbResult.toString();

		}catch(java.util.concurrent.TimeoutException e){
			Log.i(TAG, "executejson TimeoutException..");
			url_data = "TimeoutException";
		}catch(java.net.SocketTimeoutException e){
			Log.i(TAG, "executejson SocketTimeoutException..");
			url_data = "SocketTimeoutException";
		}catch(org.apache.http.conn.ConnectTimeoutException e){
			Log.i(TAG, "executejson ConnectTimeoutException..");
			url_data = "ConnectTimeoutException";
		} catch (Exception e) {
			Log.i(TAG, "executejson Exception.." + e.toString());
		}
		return url_data;
	}
	
	/**
	 * HTTPS-capable GET with optional headers; the single-argument executeHttpsGet behaves the
	 * same without headers.
	 */
	public static String executeHttpsGet(String url, Map<String, String> MapData) {
		String url_data = null;
		try {
			StringBuffer sbResult = new StringBuffer();
			HttpClient client = getNewHttpClient();

			// 发送请求
			HttpGet httpGet = new HttpGet(url);
			if(MapData != null)
			{
				for (String key: MapData.keySet()) {   
					httpGet.addHeader(key,MapData.get(key));  
				}
			}
			HttpResponse response = client.execute(httpGet);

			sbResult = getResponse(sbResult,response);
			Log.i(TAG, "executeHttpsGet StatusCode:" + response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				url_data = sbResult.toString();

		}catch(java.util.concurrent.TimeoutException e){
			Log.i(TAG, "executejson TimeoutException..");
			url_data = "TimeoutException";
		}catch(java.net.SocketTimeoutException e){
			Log.i(TAG, "executejson SocketTimeoutException..");
			url_data = "SocketTimeoutException";
		}catch(org.apache.http.conn.ConnectTimeoutException e){
			Log.i(TAG, "executejson ConnectTimeoutException..");
			url_data = "ConnectTimeoutException";
		} catch (Exception e) {
			Log.i(TAG, "executejson Exception.." + e.toString());
		}
		return url_data;
	}
	
	/**
	 * 获取一个与https协议通讯的httpclient
	 */
	public static HttpClient getNewHttpClient() {
		// Builds a client with an explicit scheme registry: http on port 80 with plain sockets and
		// https on port 443 with the library's default SSLSocketFactory. It also sets HTTP/1.1 and
		// a UTF-8 content charset, with the same 10000 ms limits as getHttpClient.
		HttpParams mParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(mParams, REQUEST_TIMEOUT);
		HttpConnectionParams.setSoTimeout(mParams, SO_TIMEOUT);
		HttpClient mHttpClient;
		try {
		    SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
		    HttpProtocolParams.setVersion(mParams, HttpVersion.HTTP_1_1);
		    HttpProtocolParams.setContentCharset(mParams, HTTP.UTF_8);
		    SchemeRegistry registry = new SchemeRegistry();
		    registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		    registry.register(new Scheme("https", sf, 443));
		    // The thread-safe manager lets one returned client serve several threads at once,
		    // though each helper here makes its own.
		    ClientConnectionManager ccm = new ThreadSafeClientConnManager(mParams, registry);
		    mHttpClient = new DefaultHttpClient(ccm, mParams);
		} catch (Exception e) {
			Log.i(TAG, "e " + e.toString());
			mHttpClient = new DefaultHttpClient(mParams);
		}
		return mHttpClient;
	}
	
	
	/**
	 * 通过uri下载外网文件
	 * 
	 * @param uri
	 */
	public static boolean execute(String uri, File saveFile) {
		// Downloads uri into saveFile with 5000 ms connect and read limits. Returns true only when
		// status is 200 and the whole body has been copied.
		boolean result = false;
		try {
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 5000);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpGet httpGet = new HttpGet(uri);

			HttpResponse response = httpClient.execute(httpGet);

			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				// deleteOnExit only registers the file for removal when the JVM shuts down; it
				// does not delete it now.
				saveFile.deleteOnExit();
				// createNewFile leaves an existing file in place, but the FileOutputStream below
				// truncates it, so the old content is overwritten.
				saveFile.createNewFile();

				InputStream reader = response.getEntity().getContent();
				FileOutputStream writer = new FileOutputStream(saveFile);

				// The body's bytes are saved as they come.
				byte[] buffer = new byte[4096];
				int count;
				// read returns -1 at end of stream; each pass writes only the count bytes just
				// read, so a short final read adds no stale buffer bytes.
				while ((count = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, count);
				}
				reader.close();
				writer.close();

				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Reads the entity as UTF-8 line by line and appends each line without its terminator, so
	 * "a\nb" becomes "ab". It returns the same buffer it was given.
	 */
	public static StringBuffer getResponse(StringBuffer sbResult,HttpResponse response) throws Exception
	{
		// A response with no entity makes getEntity return null and this line throw; callers turn
		// that into their generic failure result.
		InputStream input = response.getEntity().getContent();
		// 获得服务器返回的信息内容
		BufferedReader br = new BufferedReader(new InputStreamReader(input,"utf-8"));
		String data = null;
		// The body is read only into an empty buffer. A non-empty buffer is returned unchanged,
		// though the stream is still closed.
		if (sbResult.toString().equalsIgnoreCase(""))
		{
			while ((data = br.readLine()) != null) {
				sbResult.append(data);
			}
		}
		input.close();
		return sbResult;
	}
	/**
	 * Same as getResponse, but decodes the body as GBK, for servers that reply in that charset.
	 */
	public static StringBuffer getResponseGBK(StringBuffer sbResult,HttpResponse response) throws Exception
	{
		InputStream input = response.getEntity().getContent();
		// 获得服务器返回的信息内容
		BufferedReader br = new BufferedReader(new InputStreamReader(input,"GBK"));
		String data = null;
		if (sbResult.toString().equalsIgnoreCase(""))
		{	
			while ((data = br.readLine()) != null) {
				sbResult.append(data);
			}
		}
		input.close();
		return sbResult;
	}
	
	/**
	 * @brief 获取网络图片
	 * @param [in] imageUrl     图片的网络地址
	 * @param [in] timeout      网络连接超时时间长度
	 * @param [out] responseCode 非空时其第一项读取HttpResponse的返回值
	 * @param [in] useScale     是否对过大的图片进行缩放
	 */	
	public static Bitmap getHttpBitmap(String imageUrl, int timeout, int[] responseCode, boolean useScale)
    {
		// Preset to -1 so the caller sees -1 if anything fails before a status is read.
		if(responseCode != null)
		{
			responseCode[0] = -1;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		try 
        {
            URL myFileURL = new URL(imageUrl);
            conn = (HttpURLConnection) myFileURL.openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            if(responseCode != null)
            {
            	// getResponseCode opens the connection and reads the status line. If a later step
            	// fails, the generic catch overwrites this value with 0.
            	responseCode[0] = conn.getResponseCode();
            }

            is = conn.getInputStream();
            
            // decodeStream returns null when the bytes are not a decodable image; that path
            // returns null while responseCode keeps the HTTP status.
            Bitmap tmpDestMap = BitmapFactory.decodeStream(is);
            if(tmpDestMap == null)
            {
            	return null;//直接返回空
            }
            if(useScale)
            {
	            // Scaling happens only when an axis exceeds the 240x320 box. Example: 480x640
	            // gives scaleW 0.5 and scaleH 0.5, producing 240x320.
	            if(tmpDestMap.getWidth() > IMAGE_WIDTH
	            		|| tmpDestMap.getHeight() > IMAGE_HEIGHT)
	            {
	            	float scaleW = IMAGE_WIDTH * 1.0f / tmpDestMap.getWidth();
	            	float scaleH = IMAGE_HEIGHT * 1.0f / tmpDestMap.getHeight();
	            	// Clamping to 1 keeps an axis that already fits from being enlarged. Example:
	            	// 300x200 gives scaleW 0.8 and scaleH 1.6, which clamps to 1, so the output is
	            	// 240x200.
	            	if(scaleW >= 1)
	            	{
	            		scaleW = 1;
	            	}
	            	if(scaleW <= 0)
	            	{
	            		scaleW = 0.1f;
	            	}
	            	if(scaleH >= 1)
	            	{
	            		scaleH = 1;
	            	}
	            	if(scaleH <= 0)
	            	{
	            		scaleH = 0.1f;
	            	}
	            	Log.i(TAG, "use scale ori w = " 
	            			+ tmpDestMap.getWidth() 
	            			+ " ori h  = "
	            			+ tmpDestMap.getHeight() 
	            			+ " scaleW = " 
	            			+ scaleW
	            			+ " scaleH = "
	            			+ scaleH);
	                Matrix matrix = new Matrix();
	                //此处应该用缩放率
	                matrix.postScale(scaleW, scaleH);
	                // Filtering is on (true) for smoother downscaling. The source is recycled
	                // right after, since only the resized copy is returned.
	                Bitmap resizeBmp = Bitmap.createBitmap(tmpDestMap, 0, 0,
	                		tmpDestMap.getWidth(), tmpDestMap.getHeight(), matrix, true);
	                tmpDestMap.recycle();
	                is.close();
	                return resizeBmp;
	            }
            }
            Log.i(TAG, "getHttpBitmap  ori w = " 
	            			+ tmpDestMap.getWidth() 
	            			+ " ori h  = "
	            			+ tmpDestMap.getHeight());
            return tmpDestMap;
        } 
        catch (MalformedURLException e)  
        {
        	if(responseCode != null)
        	{
        		responseCode[0] = -1;
        	}
        	Log.i(TAG,"url:" + imageUrl + " not exist!");
        } 
        catch (Exception e) 
        {
        	// Any other failure, such as a timeout, an error status that makes getInputStream
        	// throw, or an I/O error, is reported as 0.
        	if(responseCode != null)
        	{
        		responseCode[0] = 0;
        	}
        	Log.e(TAG,"get url:" + imageUrl + " failed!");
        }
		// Both catch paths fall through to here, so null with responseCode -1 or 0 tells the two
		// failure kinds apart.
		return null;
		
    }
}
