package com.base.eventbus;

/** An app-wide EventBus message; code tells what it asks for (200: open the me tab). */
public class BusContent {
	public static final int CODE_SHOW_ME = 200;
	public final int code;

	public BusContent(int code) {
		this.code = code;
	}
}
