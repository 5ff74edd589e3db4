/*
 * Shows a square popup centred on a parent view during a seek gesture, with a left or right arrow
 * and the text seek time/total time, the seek part coloured. Each show() cancels any pending
 * dismiss posted on the handler from SWToast, and hide() or the auto-hide option posts a new one,
 * so only the latest scheduled dismiss runs.
 */
package com.base.player.gesture;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.base.player.base.TimeUtil;
import com.base.util.SWToast;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.privenor.niceplay.uhd.R;

public class SeekPopWnd extends PopupWindow
{
	private static final boolean AUTO_HIDE = false;
	
	@ViewInject(R.id.image)
	private ImageView mIgV = null;
	@ViewInject(R.id.text)
	private TextView mTxtV = null;
	
	private View mVShowParent = null;
	
	/**
	 * Seek-time colour; mColorTotal becomes the base text colour in the constructor.
	 */
	private int mColorSeek = 0xFFDD0000;
	private int mColorTotal = 0xFFFFFFFF;
	
	private Runnable mRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Dismissal runs later on the handler, so a failure there is only logged.
			try
			{
				if(isShowing())
					dismiss();
			}
			catch(Exception e)
			{
				Log.i("seekpopwnd", "e " + e.toString());
			}
		}
	};
	
	private boolean mAutoHide;
	
	public SeekPopWnd(final View showParent)
	{
		this(showParent,false);
	}
	
	@SuppressLint("InflateParams")
	public SeekPopWnd(final View showParent,boolean autohide)
		{ 
		// Width and height both come from the same dimension, so the popup is square.
		super(LayoutInflater.from(showParent.getContext()).inflate(
				R.layout.baseplayer_gesture_popup, null),
				showParent.getContext().getResources().getDimensionPixelSize(
						R.dimen.baseplayer_gesture_popup_height),
				showParent.getContext().getResources().getDimensionPixelSize(
						R.dimen.baseplayer_gesture_popup_height));
		
		ViewUtils.inject(this, getContentView());
		mTxtV.setTextColor(mColorTotal);
		
		mVShowParent = showParent;
		
		mAutoHide=autohide;
	}
	
	public void show(boolean bLeft,int nSeekTime,int nAllTime)
	{
		SWToast.getToast().getHandler().removeCallbacks(mRunnable);

		if(bLeft)
			mIgV.setImageResource(R.drawable.baseplayer_gesture_seek_left);
		else
			mIgV.setImageResource(R.drawable.baseplayer_gesture_seek_right);
		
		String strSeek = TimeUtil.parsePlayerTime(nSeekTime, false);
		String strAll = TimeUtil.parsePlayerTime(nAllTime, false);
		SpannableStringBuilder spanText = new SpannableStringBuilder(
				strSeek + "/" + strAll);
		// The span covers characters 0 to strSeek.length(), so the slash and the total keep the
		// base colour.
		spanText.setSpan(new ForegroundColorSpan(mColorSeek), 0, strSeek.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		mTxtV.setText(spanText);
		
		try{
		if(!isShowing())
		{
				showAtLocation(mVShowParent,
							Gravity.CENTER, 0, 0);
		}
		
		// With auto-hide on, the popup closes 500 ms after the most recent show call, since each
		// call first removes the earlier posting.
		if(mAutoHide)
		{
			SWToast.getToast().getHandler().postDelayed(mRunnable, 500);
		}
		}
		catch (Exception e){Log.e("SeekPopWnd","e : "+e.toString());}
	}
	
	public void hide(long lDelay)
	{
		SWToast.getToast().getHandler().removeCallbacks(mRunnable);
		SWToast.getToast().getHandler().postDelayed(mRunnable, lDelay);
	}
}
