package com.base.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * Small text helpers. A recommendation remark is "key=value&key=value"; the getters return the
 * value of their key, or "" when it is absent.
 */
public class Tools {

	public static String deleteBlank(String text) {
		return text == null ? null : text.replaceAll("\\s", "");
	}

	public static String parseNull(String text) {
		return text == null ? "" : text;
	}

	public static String getColumnType(String remark) {
		return getRemarkValue(remark, "type");
	}

	public static String getCategoryid(String remark) {
		return getRemarkValue(remark, "categoryid");
	}

	public static String getMouldId(String remark) {
		return getRemarkValue(remark, "mouldid");
	}

	/** The url pair's value, up to the next '&'. */
	public static String getHttpUrl(String remark) {
		return getRemarkValue(remark, "url");
	}

	/** Everything after the first "url=", so that a link page's address may hold '=' and '|'. */
	public static String getHttpUrlTypeL(String remark) {
		int start = remark == null ? -1 : remark.indexOf("url=");
		return start < 0 ? "" : remark.substring(start + 4);
	}

	/** A byte count for display: "512B", "1.5K", "2.25M", "1.02G". */
	public static String getShowContentBytes(long bytes) {
		DecimalFormat format = new DecimalFormat("0.##");
		if (bytes < 1024) {
			return bytes + "B";
		} else if (bytes < 1024 * 1024) {
			return format.format(bytes / 1024.0) + "K";
		} else if (bytes < 1024L * 1024 * 1024) {
			return format.format(bytes / (1024.0 * 1024)) + "M";
		}
		return format.format(bytes / (1024.0 * 1024 * 1024)) + "G";
	}

	private static String getRemarkValue(String remark, String key) {
		if (TextUtils.isEmpty(remark)) {
			return "";
		}
		for (String pair : remark.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && key.equalsIgnoreCase(pair.substring(0, eq).trim())) {
				return pair.substring(eq + 1).trim();
			}
		}
		return "";
	}
}
