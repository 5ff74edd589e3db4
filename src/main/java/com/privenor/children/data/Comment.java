package com.privenor.children.data;

/** One comment on an event entry: who wrote it (user and nickname), the text and when (UTC ms). */
public class Comment {
	private String user;
	private String content;
	private long creatUtc;
	private String nickName;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreatUtc() {
		return creatUtc;
	}

	public void setCreatUtc(long creatUtc) {
		this.creatUtc = creatUtc;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
