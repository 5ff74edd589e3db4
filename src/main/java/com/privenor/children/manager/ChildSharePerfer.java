package com.privenor.children.manager;

import com.base.application.MyApplication;

/** What the event pages keep of the user: the nickname that comments are signed with. */
public class ChildSharePerfer {
	public static String getNickName() {
		return MyApplication.nickName;
	}
}
