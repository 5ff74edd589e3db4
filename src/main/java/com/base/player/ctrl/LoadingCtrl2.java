/*
 * Wraps an inflated loading layout with a round progress bar and a speed label. It starts hidden;
 * the owner attaches getViewRoot() to its own hierarchy and toggles it with show() and dismiss().
 */
package com.base.player.ctrl;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.util.Tools;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.base.widget.RoundProgressBar;
import com.privenor.niceplay.uhd.R;

public class LoadingCtrl2
{
	@ViewInject(R.id.round_progressbar)
	private RoundProgressBar mRpbV = null;
	@ViewInject(R.id.speed)
	private TextView mVTxtSpeed = null;

	private View mVRoot = null;
	
	public LoadingCtrl2(View vParent)
	{
		mVRoot = LayoutInflater.from(vParent.getContext()).inflate(
				R.layout.baseplayer_loading, null);
		ViewUtils.inject(this, mVRoot);
		
		mRpbV.setUseMin(true);
		
		dismiss();
	}
	
	public View getViewRoot()
	{
		return mVRoot;
	}
	
	public void setProgress(float fPro)
	{
		// Takes a fraction and passes whole percent to the bar, truncating, so 0.427 becomes 42.
		mRpbV.setProgress((int)(fPro * 100));
	}
	
	public void setSpeed(long lSpeedByte)
	{
		// A negative speed clears and hides the label, while zero or more shows the formatted
		// bytes with a per-second suffix.
		if(lSpeedByte < 0)
		{
			mVTxtSpeed.setText("");
			dismissSpeed();
		}
		else
		{
			mVTxtSpeed.setText(Tools.getShowContentBytes(lSpeedByte) + "/s");
			mVTxtSpeed.setVisibility(View.VISIBLE);
		}
	}
	
	public void dismissSpeed()
	{
		mVTxtSpeed.setVisibility(View.GONE);
	}
	
	public boolean isShowing()
	{
		return (mVRoot.getVisibility() == View.VISIBLE);
	}
	
	public void show()
	{
		mVRoot.setVisibility(View.VISIBLE);
	}
	
	public void dismiss()
	{
		mVRoot.setVisibility(View.GONE);
	}
}
