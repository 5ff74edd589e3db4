package com.jalnotor.sdk.soap;

import android.util.Log;

import com.jalnotor.sdk.util.HttpHelper;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * The SDK's static account API. The login state and the server addresses (getEpgs, getEPX,
 * getOcs, tokens, switchOCS ...) are SoapClientJustLogin's, inherited here; this class adds the
 * one-shot OIS calls: phone code, registration, subscription and terminal enabling. Each returns
 * the HTTP status, or -1 when the server cannot be reached.
 */
public class SoapClient extends SoapClientJustLogin {
	private static final String TAG = "SoapClient";

	/** One call's reply: status, body and the headers that SoapClientJustLogin reads. */
	public static class SoapResponse {
		public int statusCode;
		public String body;
		public String location;
		public String oisToken;
		public String epgsToken;
		public String ois;
		public String MPS;
		public String SMPAPI_HTTPS;
		public String epgs;
		public String logs;
		public String epgId;
		public String isLocal;
		public String group_Id;
		public String Activity_Utc;
		public String EPGX;
		public String FILES;
		public String mobile;
		public String OMPPWD;
		public long utc;
		public int create_Utc;
		public int group_Utc;
	}

	/** Asks the server to send a verification code to the mobile; 200 when sent. */
	public static int getPhoneCode(String mobile) {
		return call("/ois/user/getcode", SoapBase.envelope("getcode", "mobile", mobile));
	}

	/** 200 registered, 401 the user exists already, 409 a wrong verification code. */
	public static int register(String user, String password, String name, String sex, String birthday, String email,
			String address, String idCard, String mobile, String telephone, String channel, boolean enable,
			String verifyCode, String referrer) {
		return call("/ois/user/register", SoapBase.envelope("register", "user", user, "password", password, "name", name,
				"sex", sex, "birthday", birthday, "email", email, "address", address, "id_card", idCard, "mobile", mobile,
				"telephone", telephone, "channel", channel, "enable", String.valueOf(enable), "verify_code", verifyCode,
				"referrer", referrer));
	}

	/** Orders a product for the user; 200 only once the order is paid. */
	public static int subscribe(String user, String productId, boolean renew) {
		return call("/ois/user/subscribe", SoapBase.envelope("subscribe", "user", user, "product_id", productId,
				"renew", String.valueOf(renew), "token", getOcsToken()));
	}

	/** Asks the server to enable this terminal, after a login refused it with 405. */
	public static int enable(String terminalId, String mac, String stbId, String cardId, String softVer, String hardVer,
			String vendor) {
		return call("/ois/terminal/enable", SoapBase.envelope("enable", "terminal_id", terminalId, "mac", mac,
				"stb_id", stbId, "card_id", cardId, "soft_ver", softVer, "hard_ver", hardVer, "vendor", vendor));
	}

	private static int call(String path, String content) {
		HttpHelper helper = new HttpHelper(true);
		try {
			if (!helper.connect()) {
				return -1;
			}
			HttpResponse resp = helper.doPost("https://" + getOcs() + path, content);
			if (resp == null) {
				return -1;
			}
			EntityUtils.consumeQuietly(resp.getEntity());
			Log.i(TAG, path + " status " + resp.getStatusLine().getStatusCode());
			return resp.getStatusLine().getStatusCode();
		} finally {
			helper.disconnect();
		}
	}
}
