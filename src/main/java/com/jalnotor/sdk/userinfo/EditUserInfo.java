package com.jalnotor.sdk.userinfo;

/** The user's public profile: nickname and head image URL. */
public class EditUserInfo {
	private String nickName;
	private String photo;

	public String getNickName() {
		return nickName;
	}

	public String getPhoto() {
		return photo;
	}
}
