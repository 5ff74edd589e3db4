package com.quabera.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.application.FragmentBase;
import com.base.application.MyApplication;

/**
 * The event tab: the event page at MyApplication.url (the current event's, or the one a home
 * item chose), loaded anew each time the tab is shown.
 */
public class FragmentEvent extends FragmentBase {
	private WebView mPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mPage = new WebView(getActivity());
		mPage.setWebViewClient(new WebViewClient());
		load();
		return mPage;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			load();
		}
	}

	private void load() {
		if (mPage != null && !TextUtils.isEmpty(MyApplication.url)) {
			mPage.loadUrl(MyApplication.url);
		}
	}
}
