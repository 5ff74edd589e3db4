package com.quabera.main.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.privenor.niceplay.uhd.R;

/**
 * The title bar included as "up_line": back icon (R.id.left), title and two right icons. The
 * listener gets the clicks of all of them; with a null listener none is wired.
 */
public class UpLine {
	public View mVRoot = null;
	public View parentLayut = null;
	@ViewInject(R.id.left)
	public ImageView mImgVLeft = null;
	@ViewInject(R.id.right_1)
	public ImageView mImgVRight1 = null;
	@ViewInject(R.id.right_2)
	public ImageView mImgVRight2 = null;
	@ViewInject(com.google.android.gms.R.id.text)
	public TextView mTxtVText = null;

	public UpLine(View v, View.OnClickListener click) {
		mVRoot = v;
		parentLayut = v;
		ViewUtils.inject(this, v);
		if (click != null) {
			mImgVLeft.setOnClickListener(click);
			mImgVRight1.setOnClickListener(click);
			mImgVRight2.setOnClickListener(click);
			mTxtVText.setOnClickListener(click);
		}
	}
}
