/*
 * Injects a header row's views through @ViewInject and ViewUtils.inject, then wires clicks. The
 * left image posts BusContent(200) on EventBus, and the two right images and the text use the
 * caller's listener.
 */
package com.privenor.niceplay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.eventbus.BusContent;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.privenor.niceplay.uhd.R;

import de.greenrobot.event.EventBus;

public class UpLine1 
{
	public View						mVRoot			= null;
	@ViewInject(R.id.left)
    public ImageView mImgVLeft = null;
	@ViewInject(R.id.right_1)
	public ImageView mImgVRight1 = null;
	@ViewInject(R.id.right_2)
	public ImageView mImgVRight2 = null;
	@ViewInject(R.id.right_line)
	public LinearLayout mLnVRightLine = null;
	@ViewInject(com.google.android.gms.R.id.text)
	public TextView mTxtVText = null;
	
	
	public UpLine1(View v, View.OnClickListener click)
	{
		mVRoot = v;
		
		// Must run before the listeners are set, because the fields are null until injection.
		ViewUtils.inject(this, v);
		
		// With a null listener no clicks are wired at all, including the left image's EventBus
		// post.
		if(click != null){
			mImgVLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(new BusContent(200));						
				}
			});
			
			mImgVRight1.setOnClickListener(click);
			mImgVRight2.setOnClickListener(click);
			mTxtVText.setOnClickListener(click);
			
		}
	}
}
