/*
 * Centered square loading popup wrapping a RoundProgressBar, whose side comes from the
 * loading-width dimension. Progress can be given as a 0–100 int or as a 0–1 fraction.
 */
package com.base.player.ctrl;

import android.view.Gravity;
import android.view.View;

import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.base.widget.RoundProgressBar;
import com.privenor.niceplay.uhd.R;

public class LoadingCtrl extends PlayerCtrlPopWnd {
	@ViewInject(R.id.round_progressbar)
	private RoundProgressBar mRpbV = null;

	public LoadingCtrl(View vshowparent) {
		super(vshowparent, R.layout.baseplayer_loading, 0, Gravity.CENTER,
				vshowparent.getResources().getDimensionPixelSize(
						R.dimen.baseplayer_loading_width),
				vshowparent.getResources().getDimensionPixelSize(
						R.dimen.baseplayer_loading_width));
		ViewUtils.inject(this, this.getContentView());
		mRpbV.setUseMin(true);
	}

	/**
	 * 0-100 为百分之0到百分之100
	 * @param progress
	 */
	public void setProgress(int progress) {
		mRpbV.setProgress(progress);
	}

	/**
	 * 0到1 百分之0到百分之100
	 * @param progress
	 */
	public void setProgress(float progress) {
		// The fraction is scaled and truncated, so 0.456 becomes 45 and 1.0 becomes 100.
		mRpbV.setProgress((int) (100 * progress));
	}

}
