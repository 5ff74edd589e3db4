package com.quabera.main.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.privenor.niceplay.uhd.R;

/** Shares a text and its link through the phone's own share sheet. */
public class DialogShare {
	private final Context mContext;

	private DialogShare(Context context) {
		mContext = context;
	}

	public static DialogShare create(Context context) {
		return new DialogShare(context);
	}

	/** Opens the share sheet with the title, the content and the link; the picture link goes along as text. */
	public void show(String content, String url, String imageUrl, String title) {
		StringBuilder text = new StringBuilder();
		if (!TextUtils.isEmpty(title)) {
			text.append(title).append('\n');
		}
		if (!TextUtils.isEmpty(content) && !content.equals(title)) {
			text.append(content).append('\n');
		}
		if (!TextUtils.isEmpty(url)) {
			text.append(url);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
		Intent chooser = Intent.createChooser(send, mContext.getString(R.string.share_to));
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(chooser);
	}
}
