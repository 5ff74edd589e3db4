/*
 * Shows a full-screen WebView loading the function_guide parameter with uis/page/guide_homesick
 * appended. The plain WebViewClient keeps followed links inside this view instead of handing them
 * to a browser.
 */
package com.quabera.ui.homesick;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.application.FragmentBase;
import com.jalnotor.sdk.param.Parameter;

/** How to use 想家: the guide page of the function-guide server. */
public class FragmentGuide extends FragmentBase {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView page = new WebView(getActivity());
		page.setWebViewClient(new WebViewClient());
		page.loadUrl(Parameter.get("function_guide") + "uis/page/guide_homesick");
		return page;
	}
}
