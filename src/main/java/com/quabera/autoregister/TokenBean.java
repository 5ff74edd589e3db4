package com.quabera.autoregister;

/** An SMPL access token. */
public class TokenBean {
	private String access_token;

	public String getAccess_token() {
		return access_token;
	}
}
