/*
 * Holds a broadband account check reply as a numeric code plus the server's message and return
 * code strings, filled in through setters.
 */
package com.jalnotor.sdk.other;

/** The answer to a broadband account check (OtherDataUtil.checkEuhdAccount). */
public class CheckResultBean {
	private int code;
	private String MESSAGE;
	private String RETURNCODE;

	public void setCode(int code) {
		this.code = code;
	}

	public String getMESSAGE() {
		return MESSAGE;
	}

	public void setMESSAGE(String MESSAGE) {
		this.MESSAGE = MESSAGE;
	}

	public void setRETURNCODE(String RETURNCODE) {
		this.RETURNCODE = RETURNCODE;
	}
}
