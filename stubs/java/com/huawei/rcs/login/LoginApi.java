/*
 * Stand-in for the RCS SDK's login (a sign-in service; vendor SDK, not served here). A login with
 * a server address, a user name and a password reports "connecting" (3) and then "connected" (1)
 * by the STATUS_CHANGED local broadcast; without them it reports "disconnected" (2) with reason 0
 * (authentication failed). Accounts and options are remembered per user name. Once connected, the
 * address book's calling users are announced (ContactApi).
 */
package com.huawei.rcs.login;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.huawei.rcs.RcsStandIn;
import com.huawei.rcs.contact.ContactApi;

import java.util.HashMap;

public class LoginApi {
	public static final String ACTION_STATUS_CHANGED = "com.huawei.rcs.login.STATUS_CHANGED";
	public static final int STATUS_CONNECTED = 1;
	public static final int STATUS_DISCONNECTED = 2;
	public static final int STATUS_CONNECTING = 3;

	private static final SparseArray<String> mConfig = new SparseArray<String>();
	private static final HashMap<String, UserInfo> mUsers = new HashMap<String, UserInfo>();
	private static final HashMap<String, LoginCfg> mCfgs = new HashMap<String, LoginCfg>();
	private static String mLastUserName = null;
	private static int mStatus = STATUS_DISCONNECTED;

	/** Key 1 is the server address, 2 its port. */
	public static synchronized void setConfig(int key, int max, String value) {
		mConfig.put(key, value);
	}

	public static synchronized void login(UserInfo userInfo, LoginCfg loginCfg) {
		int old = mStatus;
		send(old, STATUS_CONNECTING, -1);
		boolean ok = userInfo != null && !TextUtils.isEmpty(mConfig.get(1)) && !TextUtils.isEmpty(userInfo.username)
				&& !TextUtils.isEmpty(userInfo.password);
		if (ok) {
			mLastUserName = userInfo.username;
			mUsers.put(userInfo.username, userInfo);
			mCfgs.put(userInfo.username, loginCfg);
		}
		mStatus = ok ? STATUS_CONNECTED : STATUS_DISCONNECTED;
		send(STATUS_CONNECTING, mStatus, ok ? -1 : 0);
		if (ok) {
			ContactApi.announceAddressBook();
		}
	}

	public static synchronized String getLastUserName() {
		return mLastUserName;
	}

	public static synchronized UserInfo getUserInfo(String userName) {
		return mUsers.get(userName);
	}

	public static synchronized LoginCfg getLoginCfg(String userName) {
		return mCfgs.get(userName);
	}

	private static void send(int oldStatus, int newStatus, int reason) {
		Intent intent = new Intent(ACTION_STATUS_CHANGED);
		intent.putExtra("old_status", oldStatus);
		intent.putExtra("new_status", newStatus);
		intent.putExtra("reason", reason);
		RcsStandIn.broadcast(intent, 100);
	}
}
