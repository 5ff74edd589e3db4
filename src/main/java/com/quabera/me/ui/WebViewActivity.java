package com.quabera.me.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.application.ActivityBase;
import com.base.config.WebConfig;
import com.base.util.Tools;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.util.HttpHelper;
import com.privenor.niceplay.uhd.R;
import com.quabera.main.ui.UpLine;

/**
 * A web page in the app: "LoadUrl" if given, else the user-info server's page for "me_item"
 * (WebConfig: flow, cart, guides, referrer, ...). "name" is the title. Pages may call the app's
 * share through window.android.share(json). Back goes back in the page first.
 */
public class WebViewActivity extends ActivityBase implements View.OnClickListener {
	private static final String[] PAGES = { "", "flow", "cart", "guide", "guide_remote", "guide_media", "guide_stb", "referrer",
			"message", "ugc", "ad", "broadband", "gift", "buy" };
	protected WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		UpLine upLine = new UpLine(findViewById(R.id.up_line), this);
		upLine.mTxtVText.setText(Tools.parseNull(getIntent().getStringExtra("name")));
		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new JavaScriptInterface(this), "android");
		mWebView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("LoadUrl");
		if (TextUtils.isEmpty(url)) {
			url = pageUrl(getIntent().getIntExtra(WebConfig.ITEM_EXTRA, WebConfig.AD));
		}
		if (!TextUtils.isEmpty(url)) {
			mWebView.loadUrl(url);
		}
	}

	/** The user-info server's page for a me_item, with the user (and, for a purchase, the copyright). */
	protected String pageUrl(int item) {
		if (item <= 0 || item >= PAGES.length || item == WebConfig.AD) {
			return null;
		}
		String url = Parameter.getUserInfo() + "uis/page/" + PAGES[item] + "?user=" + HttpHelper.encode(Parameter.getUser());
		String copyright = getIntent().getStringExtra("copyright");
		return TextUtils.isEmpty(copyright) ? url : url + "&copyright=" + HttpHelper.encode(copyright);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left) {
			finish();
		}
	}
}
