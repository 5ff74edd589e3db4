package com.privenor.temp;

/** The server's answer to a like or a comment: its code (100 = accepted) and message. */
public class LikesBean {
	private final int code;
	private final String msg;

	public LikesBean(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
