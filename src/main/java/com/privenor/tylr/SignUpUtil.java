/*
 * Wraps the HTTP calls behind comment listing and posting, likes, votes, voter info and sign-up as
 * static blocking methods, so they belong on a background thread. Each public method first
 * requires SoapClient.getEPX() to be non-empty; most build their URL from that value, while the
 * voter-info calls take their base from Parameter.get("voteinfo") or a fixed fallback. Comment
 * pages come from a direct Apache HttpClient GET and are parsed by the two private helpers at the
 * end. The write calls post JSON through UtilHttps.executejsonByComment and read the reply's
 * numeric "code", where 100 means success. Each public method catches every exception, logs it and
 * returns its default.
 */
package com.privenor.tylr;

import android.text.TextUtils;
import android.util.Log;

import com.base.util.UtilHttps;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClient;
import com.privenor.children.data.Comment;
import com.privenor.children.data.CommentListBean;
import com.privenor.children.data.UserBean;
import com.privenor.temp.LikesBean;
import com.privenor.temp.SingUpBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpUtil {

	/**
	 * Log tag shared by every method here; the class keeps no other state.
	 */
	public static final String TAG = "SignUpUtil";

	/**
	 * Fetches one page of comments with a GET whose query is built by plain concatenation, so
	 * mediaId and columnType are sent as given, without URL-encoding. Returns null when getEPX is
	 * empty, the status is not 200, the body is empty or starts with "invalid", or any exception
	 * occurs. Otherwise it returns a bean whose list is never null and whose page index and size
	 * echo the arguments.
	 */
	public static CommentListBean getCommentListBeanHasNickName(
			final String mediaId, final int columnID,
			final String columnType, int pageindex, int pagesize) {
		CommentListBean clb = null;
		try {
			// With no host there is nothing to call; clb stays null and the method returns null.
			if (TextUtils.isEmpty(SoapClient.getEPX())) {
				Log.e(TAG, "getCommentListBeanHasNickName, getEPX = " + SoapClient.getEPX());
			} else {
				String reqUri = "http://" + SoapClient.getEPX() + "/epgx/media/comments/listActivity?";
				reqUri += "mediaId=" + mediaId;
				reqUri += "&columnID=" + columnID;
				reqUri += "&columnType=" + columnType;
				reqUri += "&pageindex=" + pageindex;
				reqUri += "&pagesize=" + pagesize;
				// Only strips whitespace at the ends of the whole URL; spaces inside parameter
				// values remain.
				reqUri = reqUri.trim();
				Log.i(TAG, "detail() reqUri =" + reqUri);
				BasicHttpParams httpParams = new BasicHttpParams();
				// Connect and read timeouts are 10000 ms each; a timeout throws, is caught below
				// and yields null.
				HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
				HttpConnectionParams.setSoTimeout(httpParams, 10000);
				HttpClient client = new DefaultHttpClient(httpParams);
				HttpGet httpGet = new HttpGet(reqUri);
				HttpResponse response = client.execute(httpGet);
				Log.i(TAG, "detail() StatusCode = " + response.getStatusLine().getStatusCode());
				// Only an exact 200 is parsed; any other status leaves clb null.
				if (response.getStatusLine().getStatusCode() == 200) {
					InputStream inputStream = response.getEntity().getContent();
					// 将InputStream转换成String
					BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
					StringBuffer sbResult = new StringBuffer();
					String data = null;
					// readLine drops line terminators, so a multi-line body is joined into one
					// string; JSON does not depend on those newlines.
					while ((data = br.readLine()) != null) {
						sbResult.append(data);
					}
					inputStream.close();
					String jsonResult = sbResult.toString();
					Log.i(TAG, "detail() jsonResult = " + jsonResult);
					if (jsonResult != null && !jsonResult.equals("")) {
						// A body beginning with "invalid" is taken as a rejection, and null is
						// returned.
						if (!jsonResult.startsWith("invalid")) {
							clb = parseJsonToUserListBean(jsonResult);
							// The parser returns null on malformed JSON, so a 200 reply such as
							// "{" still yields an empty, non-null page here, with counts left at
							// their defaults.
							if (clb == null) clb = new CommentListBean();
							if (clb.getList() == null) clb.setList(new ArrayList<Comment>());
							// Page index and size are copied from the request because the parser
							// reads only the count fields from the reply.
							clb.setPageindex(pageindex);
							clb.setPagesize(pagesize);
						}
					}
				}
				// Runs after both the 200 and the non-200 paths, releasing the client's
				// connections.
				client.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			Log.e(TAG, "getUserListBean e " + e.toString());
		}
		return clb;
	}
	
	/**
	 * Same request and result handling as getCommentListBeanHasNickName, with mouldId and
	 * userEnteredId appended to the query. For example, mouldId 3 and userEnteredId 7 add
	 * "&mouldId=3&userEnteredId=7".
	 */
	public static CommentListBean getCommentListBeanHasNickNameTemp(
			final String mediaId, final int columnID,
			final String columnType, int pageindex, int pagesize,final int mouldId,final int userEnteredId) {
		CommentListBean clb = null;
		try {
			if (TextUtils.isEmpty(SoapClient.getEPX())) {
				Log.e(TAG, "getCommentListBeanHasNickName, getEPX = " + SoapClient.getEPX());
			} else {
				String reqUri = "http://" + SoapClient.getEPX() + "/epgx/media/comments/listActivity?";
				reqUri += "mediaId=" + mediaId;
				reqUri += "&columnID=" + columnID;
				reqUri += "&columnType=" + columnType;
				reqUri += "&pageindex=" + pageindex;
				reqUri += "&pagesize=" + pagesize;
				reqUri += "&mouldId=" + mouldId;
				reqUri += "&userEnteredId=" + userEnteredId;
				reqUri = reqUri.trim();
				Log.i(TAG, "detail() reqUri =" + reqUri);
				BasicHttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
				HttpConnectionParams.setSoTimeout(httpParams, 10000);
				HttpClient client = new DefaultHttpClient(httpParams);
				HttpGet httpGet = new HttpGet(reqUri);
				HttpResponse response = client.execute(httpGet);
				Log.i(TAG, "detail() StatusCode = " + response.getStatusLine().getStatusCode());
				if (response.getStatusLine().getStatusCode() == 200) {
					InputStream inputStream = response.getEntity().getContent();
					// 将InputStream转换成String
					BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
					StringBuffer sbResult = new StringBuffer();
					String data = null;
					while ((data = br.readLine()) != null) {
						sbResult.append(data);
					}
					inputStream.close();
					String jsonResult = sbResult.toString();
					Log.i(TAG, "detail() jsonResult = " + jsonResult);
					if (jsonResult != null && !jsonResult.equals("")) {
						if (!jsonResult.startsWith("invalid")) {
							clb = parseJsonToUserListBean(jsonResult);
							if (clb == null) clb = new CommentListBean();
							if (clb.getList() == null) clb.setList(new ArrayList<Comment>());
							clb.setPageindex(pageindex);
							clb.setPagesize(pagesize);
						}
					}
				}
				client.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			Log.e(TAG, "getUserListBean e " + e.toString());
		}
		return clb;
	}
	

	/**
	 * Posts a new comment as the user from Parameter.getUser(). Returns true only for a reply with
	 * code 100. An empty reply, a non-JSON reply (its parse exception is caught), any other code,
	 * or an empty host gives false.
	 */
	public static boolean addCommentHasNickName(final String mediaId,
			final String content, String nickName, final int columnID,
			final String columnType) {
		boolean isSuccess = false;
		try {
			if (TextUtils.isEmpty(SoapClient.getEPX())) {
				Log.e(TAG, "addCommentHasNickName, getEPX = " + SoapClient.getEPX());
			} else {
				String requestUrl = "http://" + SoapClient.getEPX() + "/epgx/media/comments/addActivity";
				Log.i(TAG, "requestUrl : " + requestUrl);
				Map<String, String> headers = new HashMap<String, String>();
				// Every JSON POST in this class sends this header; only voterInfoSave adds a
				// charset to it.
				headers.put("Content-type", "application/json");
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("mediaId", mediaId);
				jsonObject.put("user", Parameter.getUser());
				jsonObject.put("content", content);
				jsonObject.put("nickName", nickName);
				jsonObject.put("columnID", columnID);
				jsonObject.put("columnType", columnType);
				String result = UtilHttps.executejsonByComment(requestUrl, jsonObject.toString(), headers);
				Log.i(TAG, "result : " + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jo = new JSONObject(result);
					// optInt yields 0 when "code" is missing or not a number, so such a reply
					// counts as failure.
					int code = jo.optInt("code");
					String msg = jo.optString("message");
					Log.i(TAG, "addCommentHasNickName msg :" + msg);
					if (code == 100) {
						isSuccess = true;
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "addCommentHasNickName e:" + e.toString());
		}
		return isSuccess;
	}

	/**
	 * 点赞查询接口
	 * @param mediaId
	 * @param mouldId
	 * @param columnID
	 * @param columnType
	 * @param userEnteredId
	 * @return
	 */
	public static boolean checkLike(final String mediaId,final int mouldId,final int columnID,
			final String columnType,final int userEnteredId){
		// Asks whether the current user has liked the item. The result is true only when code is
		// 100 and "data" is 1. A missing "data" reads as 0 and gives false, as do any failure
		// paths.
		boolean isLike = false;
		try {
			if (TextUtils.isEmpty(SoapClient.getEPX())) {
				Log.e(TAG, "addCommentHasNickName, getEPX = " + SoapClient.getEPX());
			} else {
				String requestUrl = "http://" + SoapClient.getEPX() + "/epgx/activity/likes/isLike";
				Log.i(TAG, "requestUrl : " + requestUrl);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-type", "application/json");
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("mediaId", mediaId);
				// The like and vote endpoints receive the user under "userId", while the comment
				// endpoints use "user".
				jsonObject.put("userId", Parameter.getUser());
				jsonObject.put("userEnteredId", userEnteredId);
				jsonObject.put("mouldId", mouldId);
				jsonObject.put("columnID", columnID);
				jsonObject.put("columnType", columnType);
				String result = UtilHttps.executejsonByComment(requestUrl, jsonObject.toString(), headers);
				Log.i(TAG, "result : " + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jo = new JSONObject(result);
					int code = jo.optInt("code");
					String msg = jo.optString("message");
					int data = jo.optInt("data");
					Log.i(TAG, "addCommentHasNickName msg :" + msg);
					if (code == 100 && data == 1) {
						isLike = true;
					}
				}
			}
		}catch (Exception e) {
			Log.e(TAG, "addCommentHasNickName e:" + e.toString());
		}
		return isLike;
	}
	/**
	 * 评论接口
	 * @param mediaId
	 * @param content
	 * @param nickName
	 * @param columnID
	 * @param columnType
	 * @return
	 */
	public static LikesBean addCommentHasNickNameTemp(final String mediaId,
			final String content, String nickName, final int columnID,
			final String columnType,final int mouldId,final int userEnteredId) {
		// Sends the same request as addCommentHasNickName plus mouldId and userEnteredId. Instead
		// of a boolean, it returns the raw code and message in a LikesBean so the caller can act
		// on codes other than 100. Returns null for an empty host, an empty reply or any
		// exception.
		LikesBean likesBean = null;
		try {
			if (TextUtils.isEmpty(SoapClient.getEPX())) {
				Log.e(TAG, "addCommentHasNickName, getEPX = " + SoapClient.getEPX());
			} else {
				String requestUrl = "http://" + SoapClient.getEPX() + "/epgx/media/comments/addActivity";
				Log.i(TAG, "requestUrl : " + requestUrl);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-type", "application/json");
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("mediaId", mediaId);
				jsonObject.put("user", Parameter.getUser());
				jsonObject.put("content", content);
				jsonObject.put("nickName", nickName);
				jsonObject.put("columnID", columnID);
				jsonObject.put("columnType", columnType);
				jsonObject.put("mouldId", mouldId);
				jsonObject.put("userEnteredId", userEnteredId);
				String result = UtilHttps.executejsonByComment(requestUrl, jsonObject.toString(), headers);
				Log.i(TAG, "result : " + result);
				if (!TextUtils.isEmpty(result)) {
					// A non-JSON reply throws here; the catch leaves likesBean null.
					JSONObject jo = new JSONObject(result);
					int code = jo.optInt("code");
					String msg = jo.optString("message");
					likesBean = new LikesBean(code, msg);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "addCommentHasNickName e:" + e.toString());
		}
		return likesBean;
	}

	/**
	 * @param mediaId
	 * @param columnID
	 * @param columnType
	 * @param voteinfoId
	 * @return voted操作状态
	 * 			100, 111, 112, 否则 0
	 */
	public static int votedsLike(final String mediaId, final int columnID,
			final String columnType,
			int voteinfoId) {
		// Casts a vote. It returns 100, 111 or 112 only when the reply carries exactly that code.
		// Every other outcome (another code, an empty reply, an empty host, an exception) falls
		// through to 0.
		try {
			if (TextUtils.isEmpty(SoapClient.getEPX())) {
				Log.e(TAG, "votedsLike, getEPX = " + SoapClient.getEPX());
			} else {
				String requestUrl = "http://" + SoapClient.getEPX() + "/epgx/activity/voteds/voteds";
				requestUrl = requestUrl.trim();
				Log.i(TAG, "requestUrl : " + requestUrl);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-type", "application/json");
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("mediaId", mediaId);
				jsonObject.put("userId", Parameter.getUser());
				jsonObject.put("columnID", columnID);
				jsonObject.put("columnType", columnType);
				String result = UtilHttps.executejsonByComment(requestUrl, jsonObject.toString(), headers);
				Log.i(TAG, "result : " + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jo = new JSONObject(result);
					int code = jo.optInt("code");
					String msg = jo.optString("message");
					Log.i(TAG, "votedsLike msg :" + msg);
					// The codes are passed through one by one, so a reply with code 113 takes none
					// of these branches and ends as 0.
					if (code == 100) {
						return 100;
					}else if( code == 111 ){
						return 111;
					}else if(code == 112 ){
						return 112;
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "votedsLike e:" + e.toString());
		}
		return 0;
	}
	
	/**
	 * Sends the same vote as votedsLike with mouldId and userEnteredId added. It always returns a
	 * non-null SingUpBean. When there is no host, no reply or an exception, the bean is returned
	 * as constructed.
	 */
	public static SingUpBean votedsLikeTemp(final String mediaId, final int columnID,
			final String columnType,int voteinfoId,final int mouldId,final int userEnteredId) {
		SingUpBean singUpBean = new SingUpBean();
		try {
			if (TextUtils.isEmpty(SoapClient.getEPX())) {
				Log.e(TAG, "votedsLike, getEPX = " + SoapClient.getEPX());
			} else {
				String requestUrl = "http://" + SoapClient.getEPX() + "/epgx/activity/voteds/voteds";
				requestUrl = requestUrl.trim();
				Log.i(TAG, "requestUrl : " + requestUrl);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-type", "application/json");
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("mediaId", mediaId);
				jsonObject.put("userId", Parameter.getUser());
				jsonObject.put("columnID", columnID);
				jsonObject.put("columnType", columnType);
				jsonObject.put("mouldId", mouldId);
				jsonObject.put("userEnteredId", userEnteredId);
				String result = UtilHttps.executejsonByComment(requestUrl, jsonObject.toString(), headers);
				Log.i(TAG, "result : " + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jo = new JSONObject(result);
					int code = jo.optInt("code");
					String msg = jo.optString("message");
					Log.i(TAG, "votedsLike msg :" + msg);
					// The message is stored for every parsed reply, so a failed vote still carries
					// the server's text; a reply that fails JSON parsing leaves it unset.
					singUpBean.message = msg;
					if (code == 100) {
						singUpBean.isSuccess = true;
					}else{
						singUpBean.isSuccess = false;
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "votedsLike e:" + e.toString());
		}
		return singUpBean;
	}
	
	/**
	 * Saves a voter's details and returns the raw reply text without parsing it, or null when the
	 * reply is empty or any step fails. It is still gated on getEPX being non-empty, although its
	 * URL does not use that value.
	 */
	public static String voterInfoSave(String userId, int isDefault,String name,String phone,
			String regionCode,
			String streetCode,String employer) {
		try {
			if (TextUtils.isEmpty(SoapClient.getEPX())) {
				Log.e(TAG, "votedsLike, getEPX = " + SoapClient.getEPX());
			} else {
				String requestUrl = (Parameter.get("voteinfo") != null ? Parameter.get("voteinfo") : "http://203.0.113.10:8080") + "/epgx/activity/voteinfo/add";
				Log.i(TAG, "requestUrl : " + requestUrl);
				Map<String, String> headers = new HashMap<String, String>();
				// Unlike the other posts, this declares UTF-8 so names and addresses with
				// non-ASCII characters reach the server intact.
				headers.put("Content-type", "application/json;charset=UTF-8");
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("userId", userId);
				jsonObject.put("isDefault", isDefault);
				jsonObject.put("name", name);
				jsonObject.put("phone", phone);
				jsonObject.put("regionCode", regionCode);
				jsonObject.put("streetCode", streetCode);
				jsonObject.put("employer", employer);
				String result = UtilHttps.executejsonByComment(requestUrl, jsonObject.toString(), headers);
				Log.i(TAG, "result : " + result);
				if (!TextUtils.isEmpty(result)) {
					Log.v(TAG,result);
					return result;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "votedsLike e:" + e.toString());
		}
		return null;
	}
	
	/**
	 * 获取投票信息
	 * @return
	 */
	public static String getVoterInfo() {
		// Lists voter info for the current user with a GET. The user id is appended unencoded.
		// Returns the raw body, or null for an empty reply, an empty host or an exception.
		try {
			if (TextUtils.isEmpty(SoapClient.getEPX())) {
				Log.e(TAG, "votedsLike, getEPX = " + SoapClient.getEPX());
			} else {
				String requestUrl = (Parameter.get("voteinfo") != null ? Parameter.get("voteinfo") : "http://203.0.113.10:8080") + "/epgx/activity/voteinfo/list?userId=";
				requestUrl += Parameter.getUser();
				Log.i(TAG, "requestUrl : " + requestUrl);
				Map<String, String> headers = new HashMap<String, String>();
				// No extra headers are needed for this GET, but executeHeaderGet still takes a
				// map.
				String result = UtilHttps.executeHeaderGet(requestUrl, headers);
				Log.i(TAG, "result : " + result);
				if (!TextUtils.isEmpty(result)) {
					Log.v(TAG,result);
					return result;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "votedsLike e:" + e.toString());
		}
		return null;
	}
	
	/**
	 * Same as getVoterInfo, narrowed by mouldId.
	 */
	public static String getVoterInfoTemp(int mouldId) {
		try {
			if (TextUtils.isEmpty(SoapClient.getEPX())) {
				Log.e(TAG, "votedsLike, getEPX = " + SoapClient.getEPX());
			} else {
				String requestUrl = (Parameter.get("voteinfo") != null ? Parameter.get("voteinfo") : "http://203.0.113.10:8080") + "/epgx/activity/voteinfo/list?userId=";
				// For user "u1" and mouldId 5, the URL ends "list?userId=u1&mouldId=5".
				requestUrl += (Parameter.getUser()+"&mouldId="+mouldId);
				Log.i(TAG, "requestUrl : " + requestUrl);
				Map<String, String> headers = new HashMap<String, String>();
				String result = UtilHttps.executeHeaderGet(requestUrl, headers);
				Log.i(TAG, "result : " + result);
				if (!TextUtils.isEmpty(result)) {
					Log.v(TAG,result);
					return result;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "votedsLike e:" + e.toString());
		}
		return null;
	}
	
	/**
	 * Likes an item for the current user. Returns true only on reply code 100; an empty host, an
	 * empty reply or an exception gives false.
	 */
	public static boolean LikeUser(final String mediaId,
			final int columnID,final String columnType) {
		boolean isSuccess = false;
		try {
			if (TextUtils.isEmpty(SoapClient.getEPX())) {
				Log.e(TAG, "LikeUser, getEPX = " + SoapClient.getEPX());
			} else {
				String requestUrl = "http://" + SoapClient.getEPX() + "/epgx/activity/likes/like";
				requestUrl = requestUrl.trim();
				Log.i(TAG, "requestUrl : " + requestUrl);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-type", "application/json");
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("mediaId", mediaId);
				jsonObject.put("userId", Parameter.getUser());
				jsonObject.put("columnID", columnID);
				jsonObject.put("columnType", columnType);
				String result = UtilHttps.executejsonByComment(requestUrl, jsonObject.toString(), headers);
				Log.i(TAG, "result : " + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jo = new JSONObject(result);
					int code = jo.optInt("code");
					String msg = jo.optString("message");
					Log.i(TAG, "LikeUser msg :" + msg);
					if (code == 100) {
						isSuccess = true;
					} 
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "LikeUser e:" + e.toString());
		}
		return isSuccess;
	}
	
	/**
	 * Posts the same like as LikeUser plus mouldId and the entry id. Returns the reply's code and
	 * message as a LikesBean, or null when no reply was parsed.
	 */
	public static LikesBean LikeUserTemp(final String mediaId,
			final int columnID,final String columnType,final int mouldId,final int userEnterId) {
		LikesBean likesBean = null;
		try {
			if (TextUtils.isEmpty(SoapClient.getEPX())) {
				Log.e(TAG, "LikeUser, getEPX = " + SoapClient.getEPX());
			} else {
				String requestUrl = "http://" + SoapClient.getEPX() + "/epgx/activity/likes/like";
				requestUrl = requestUrl.trim();
				Log.i(TAG, "requestUrl : " + requestUrl);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-type", "application/json");
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("mediaId", mediaId);
				jsonObject.put("userId", Parameter.getUser());
				jsonObject.put("columnID", columnID);
				jsonObject.put("columnType", columnType);
				jsonObject.put("mouldId", mouldId);
				// The userEnterId parameter is sent under the key "userEnteredId", the same key
				// the other mould-scoped calls use.
				jsonObject.put("userEnteredId", userEnterId);
				String result = UtilHttps.executejsonByComment(requestUrl, jsonObject.toString(), headers);
				Log.i(TAG, "result : " + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jo = new JSONObject(result);
					int code = jo.optInt("code");
					String msg = jo.optString("message");
					Log.i(TAG, "LikeUser msg :" + msg);
					likesBean = new LikesBean(code,msg);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "LikeUser e:" + e.toString());
		}
		return likesBean;
	}
	
	/**
	 * Submits a sign-up built from userBean's fields plus the current user id. Returns true only
	 * on code 100. A null userBean throws at the first getter and ends as false through the catch.
	 */
	public static boolean signUp(UserBean userBean,final int columnID,final String columnType) {
		boolean isSuccess = false;
		try {
			if (TextUtils.isEmpty(SoapClient.getEPX())) {
				Log.e(TAG, "signUp, getEPX = " + SoapClient.getEPX());
			} else {
				String requestUrl = "http://" + SoapClient.getEPX() + "/epgx/activity/entered/signUp";
				requestUrl = requestUrl.trim();
				Log.i(TAG, "requestUrl : " + requestUrl);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-type", "application/json");
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("userId", Parameter.getUser());
				// org.json's put drops a key whose value is null, so any unset field of userBean
				// is left out of the body rather than sent as null.
				jsonObject.put("name", userBean.getName());
				jsonObject.put("birthday", userBean.getBirthday());
				jsonObject.put("parentName", userBean.getParentName());
				jsonObject.put("tell", userBean.getTell());
				jsonObject.put("idCard", userBean.getIdCard());
				jsonObject.put("explanation", userBean.getExplanation());
				jsonObject.put("title", userBean.getTitle());
				jsonObject.put("marked", userBean.getMarked());
				jsonObject.put("columnID", columnID);
				jsonObject.put("columnType", columnType);
				String result = UtilHttps.executejsonByComment(requestUrl, jsonObject.toString(), headers);
				Log.i(TAG, "result : " + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jo = new JSONObject(result);
					int code = jo.optInt("code");
					String msg = jo.optString("message");
					Log.i(TAG, "signUp msg :" + msg);
					if (code == 100) {
						isSuccess = true;
					} 
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "signUp e:" + e.toString());
		}
		return isSuccess;
	}

	/**
	 * Turns a comment-page reply into a bean, reading totalPageCount, totalRecord and list.
	 * Missing counts become 0. Null or empty text, or invalid JSON, returns null, which the
	 * callers replace with an empty page.
	 */
	private static CommentListBean parseJsonToUserListBean(String json) {
		try {
			if (json == null || json.isEmpty()) return null;
			JSONObject jo = new JSONObject(json);
			CommentListBean bean = new CommentListBean();
			bean.setPagecount(jo.optInt("totalPageCount"));
			bean.setTotalcount(jo.optInt("totalRecord"));
			// optString gives the array's JSON text, which is then parsed again. A missing "list"
			// yields "" and so an empty list.
			bean.setList(parseJsonToCommentList(jo.optString("list")));
			return bean;
		} catch (Exception e) {
			Log.e(TAG, "parseJsonToUserListBean e " + e.toString());
			return null;
		}
	}

	/**
	 * Always returns a non-null list. If the array text itself is malformed, the JSONException is
	 * caught and an empty list comes back.
	 */
	private static ArrayList<Comment> parseJsonToCommentList(String json) {
		ArrayList<Comment> list = new ArrayList<Comment>();
		if (json == null || json.isEmpty()) return list;
		try {
			JSONArray ja = new JSONArray(json);
			int size = ja.length();
			for (int i = 0; i < size; i++) {
				// optJSONObject returns null for elements that are not objects, so [1, {...}]
				// yields a single comment.
				JSONObject item = ja.optJSONObject(i);
				if (item != null) {
					Comment comment = new Comment();
					comment.setUser(item.optString("user"));
					// Content stays empty if decoding throws.
					String content = "";
					try {
						// escape stray '%' so URLDecoder does not reject the text
						content = URLDecoder.decode(item.optString("content").replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						Log.e(TAG, "parseJsonToCommentList e :" + e.toString());
					}
					comment.setContent(content);
					// A missing or non-numeric createUtc reads as 0.
					comment.setCreatUtc(item.optLong("createUtc"));
					comment.setNickName(item.optString("nickName"));
					list.add(comment);
				}
			}
			return list;
		} catch (JSONException e) {
			Log.e(TAG, "parseJsonToCommentList e :" + e.toString());
			return list;
		}
	}
}
