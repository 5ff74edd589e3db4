package com.quabera.data.home;

/** The Wi-Fi portal's answer to a login: its result code and the message to show. */
public class WifiResultBean {
	private int code;
	private String message;

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "WifiResultBean [code=" + code + ", message=" + message + "]";
	}
}
