package com.quabera.interview;

import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.util.HttpHelper;
import com.quabera.me.ui.WebViewActivity;

/** The interview studio for a logged-in user: the user-info server's interview page, signed in as the user. */
public class InterviewLoginActivity extends WebViewActivity {

	@Override
	protected String pageUrl(int item) {
		return Parameter.getUserInfo() + "uis/page/interview?user=" + HttpHelper.encode(Parameter.getUser());
	}
}
