package com.jalnotor.sdk.soap;

import com.base.application.MyApplication;

/**
 * Request bodies for the OIS calls: an XML envelope whose Body holds one element named after the
 * call, with one child element per argument. Null arguments are sent empty. A login carries the
 * SMS code that the login screen keeps in MyApplication.logincode.
 */
public class SoapBase {

	public enum MiniProtocol {
		HTTP
	}

	public static String getLoginEntity(String user, String password, String terminal_id, String terminal_type, String mac,
			String netmode, String soft_ver, String hard_ver, String epg, String token) {
		return envelope("login", "user", user, "password", password, "terminal_id", terminal_id, "terminal_type", terminal_type,
				"mac", mac, "netmode", netmode, "soft_ver", soft_ver, "hard_ver", hard_ver, "epg", epg, "token", token,
				"verify_code", MyApplication.logincode);
	}

	public static String getLogoutEntity(String user, String terminal_id) {
		return envelope("logout", "user", user, "terminal_id", terminal_id);
	}

	public static String getXJRegEntity(String user, String token) {
		return envelope("ompuser", "user", user, "token", token);
	}

	public static String getXJResetPwdEntity(String user) {
		return envelope("setpassword", "user", user);
	}

	/** Pairs of element name and value, in order. */
	static String envelope(String call, String... pairs) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Envelope><Body><");
		sb.append(call).append('>');
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			sb.append('<').append(pairs[i]).append('>').append(escape(pairs[i + 1])).append("</").append(pairs[i]).append('>');
		}
		return sb.append("</").append(call).append("></Body></Envelope>").toString();
	}

	private static String escape(String value) {
		if (value == null) {
			return "";
		}
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
