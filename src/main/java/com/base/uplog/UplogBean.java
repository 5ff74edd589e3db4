package com.base.uplog;

/** One queued usage-log record: the log server path it goes to and its "|"-joined text. */
public class UplogBean {
	private final String action;
	private final String content;

	public UplogBean(String action, String content) {
		this.action = action;
		this.content = content;
	}

	public String getAction() {
		return action;
	}

	public String getContent() {
		return content;
	}
}
