/*
 * Shows the same square gesture popup as a volume or brightness indicator with caller-formatted
 * text, centred on the parent view. Dismissal is a runnable on the handler from SWToast: show()
 * removes any pending one and, with auto-hide, re-posts it after 500 ms, while hide() replaces it
 * with one after the given delay.
 */
package com.base.player.gesture;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.util.SWToast;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.privenor.niceplay.uhd.R;

public class VolBrtPopWnd extends PopupWindow
{
	private static final boolean AUTO_HIDE = false;
	
	@ViewInject(R.id.image)
	private ImageView mIgV = null;
	@ViewInject(R.id.text)
	private TextView mTxtV = null;
	
	private View mVShowParent = null;

	private Runnable mRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			dismiss();
		}
	};
	
	private boolean mAutoHide;

	public VolBrtPopWnd(final View showParent)
	{
		this(showParent,false);
	}
	
	@SuppressLint("InflateParams")
	public VolBrtPopWnd(final View showParent,boolean autohide)
		{ 
		super(LayoutInflater.from(showParent.getContext()).inflate(
				R.layout.baseplayer_gesture_popup, null),
				showParent.getContext().getResources().getDimensionPixelSize(
						R.dimen.baseplayer_gesture_popup_height),
				showParent.getContext().getResources().getDimensionPixelSize(
						R.dimen.baseplayer_gesture_popup_height));
		
		ViewUtils.inject(this, getContentView());
		
		mVShowParent = showParent;
		
		mAutoHide=autohide;
	}
	
	public void show(boolean bVol, String show)
	{
		SWToast.getToast().getHandler().removeCallbacks(mRunnable);

		if(bVol)
			mIgV.setImageResource(R.drawable.baseplayer_gesture_volume);
		else
			mIgV.setImageResource(R.drawable.baseplayer_gesture_bright);
		
		mTxtV.setText(show);
		
		// Only the first call shows the window; later calls just update the icon and text in
		// place.
		if(!isShowing())
			showAtLocation(mVShowParent, Gravity.CENTER, 0, 0);
		
		if(mAutoHide)
		{
			SWToast.getToast().getHandler().postDelayed(mRunnable, 500);
		}
	}
	
	public void hide(long lDelay)
	{
		SWToast.getToast().getHandler().removeCallbacks(mRunnable);
		// Any earlier scheduled dismiss is dropped first, so the last hide() call decides when the
		// popup closes.
		SWToast.getToast().getHandler().postDelayed(mRunnable, lDelay);
	}
}
