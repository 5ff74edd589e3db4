/*
 * Bottom control bar popup for the video player, with play/pause, current and total time, a seek
 * bar, a quality label and a full-screen button. Clicks and seek changes are forwarded to a
 * VideoClickCallBack. In shiyi mode the seek bar runs reversed: positions reported to the callback
 * are max minus progress, showCurrentSecond sets progress to max minus the given second, and the
 * current and duration text views swap roles. Callers set the max with
 * setSeekBarMaxUseDurationSecond before feeding positions. Each show refreshes the quality label
 * from the download flag or the stored quality.
 */
package com.base.player.ctrl;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.base.application.MyApplication;
import com.base.player.VideoClickCallBack;
import com.base.player.base.TimeUtil;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.base.widget.QualityPopup;
import com.jalnotor.sdk.param.Parameter;
import com.privenor.niceplay.uhd.R;

public class BottomCtrl extends PlayerCtrlPopWnd {

	@ViewInject(R.id.player_ctrl_bottom_playpause)
	private ImageView mImgVPlayPause = null;

	@ViewInject(R.id.player_ctrl_bottom_cur)
	public TextView mTxtVCur = null;

	@ViewInject(R.id.player_ctrl_bottom_dur)
	private TextView mTxtVDur = null;

	@ViewInject(R.id.player_ctrl_bottom_seek)
	private SeekBar mSkbV = null;

	@ViewInject(R.id.player_ctrl_top_quality)
	private TextView mVQuality = null;

	@ViewInject(R.id.player_ctrl_bottom_fullscreen)
	private ImageView mImgVFullScreen = null;
	
	@ViewInject(R.id.player_ctrl_bottom)
	private LinearLayout mLLBottom = null;

	private VideoClickCallBack mVideoClickCallBack = null;

	/**
	 * Kept so that full-screen mode can restore the slide animation after windowed mode clears it
	 * to 0.
	 */
	private int mAnimStyleId = 0;

	private boolean mIsShiYi = false;
	
	/**
	 * Only setIsFullScreen reads this. setQualityIsShow shows the full-screen button regardless.
	 */
	private boolean needFullImg = true;
	//设置是否需要全屏按钮
	public void setNeedFullImg(boolean needFullImg) {
		this.needFullImg = needFullImg;
	}

	private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// seekToStopTouch is sent before seekbarStopTouch. Example in shiyi mode: max 600 and
			// progress 450 report 150.
			if (mVideoClickCallBack != null) {
				//释放拖动条
				mVideoClickCallBack.seekToStopTouch(seekBar, mIsShiYi ? seekBar
						.getMax() - seekBar.getProgress() : seekBar
						.getProgress());
				mVideoClickCallBack.seekbarStopTouch(seekBar);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			if (mVideoClickCallBack != null) {
				mVideoClickCallBack.seekbarStartTouch(seekBar);
			}
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags are forwarded, so setProgress calls from showCurrentSecond never
			// cause a seek.
			if (fromUser && mVideoClickCallBack != null) {
				mVideoClickCallBack.seekTo(seekBar,
						mIsShiYi ? seekBar.getMax() - progress : progress);
			}
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.player_ctrl_bottom_playpause:
				if (mVideoClickCallBack != null) {
					mVideoClickCallBack.clickPlayPause();
				}
				break;
			case R.id.player_ctrl_bottom_fullscreen:
				if (mVideoClickCallBack != null) {
					mVideoClickCallBack.clickFullScreen();
				}
				break;
			// The quality label has no case of its own, so its clicks arrive here and the callback
			// tells it apart by the view.
			default:
				if (mVideoClickCallBack != null) {
					mVideoClickCallBack.clickUndefine(v);
				}
				break;
			}
		}
	};

	public BottomCtrl(View vshowparent, VideoClickCallBack videoclickcallback) {
		super(vshowparent, R.layout.baseplayer_ctrl_bottom,
				R.style.baseplayer_anim_bottom, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -1, vshowparent
						.getResources().getDimensionPixelSize(
								R.dimen.baseplayer_ctr_bottom_height));
		// The injected fields stay null until this runs, so it must come before the listeners
		// below are attached.
		ViewUtils.inject(this, this.getContentView());
		mAnimStyleId = R.style.baseplayer_anim_bottom;
		mVideoClickCallBack = videoclickcallback;

		mImgVPlayPause.setOnClickListener(mOnClickListener);
		mImgVFullScreen.setOnClickListener(mOnClickListener);
		mVQuality.setOnClickListener(mOnClickListener);

		mSkbV.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

		// The bar starts with the play icon until a caller reports playback.
		setPlayPauseIcon(false);
	}

	public void setIsFullScreen(boolean isfullscreen) {

		if (isfullscreen) {
			this.setAnimationStyle(mAnimStyleId);
			mImgVFullScreen.setVisibility(View.GONE);
			// Full screen hides the full-screen button and shows the quality label. Windowed mode
			// does the opposite unless needFullImg is false.
			mVQuality.setVisibility(View.VISIBLE);

		} else {
			this.setAnimationStyle(0);
			if (needFullImg) {
				mImgVFullScreen.setVisibility(View.VISIBLE);
			} else {
				mImgVFullScreen.setVisibility(View.GONE);
			}
			
			mVQuality.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置清晰度按钮是否显示
	 * 
	 * @param isshow
	 *            true 显示，false 隐藏
	 * @param isfullscreen
	 *            true 全屏播放
	 */
	public void setQualityIsShow(boolean isshow, boolean isfullscreen) {
		if (isshow) {
			mVQuality.setVisibility(View.VISIBLE);
		} else {
			mVQuality.setVisibility(View.GONE);
		}
		if (isfullscreen) {
			this.setAnimationStyle(mAnimStyleId);
			mImgVFullScreen.setVisibility(View.GONE);
		} else {
			this.setAnimationStyle(0);
			mImgVFullScreen.setVisibility(View.VISIBLE);
		}
	}

	public boolean isShiYi() {
		return mIsShiYi;
	}

	public void setShiYi(boolean isshiyi) {
		// The selected state on the seek bar marks shiyi mode. The bar is touched only when the
		// flag actually changes.
		if (mIsShiYi != isshiyi) {
			mIsShiYi = isshiyi;
			if (mIsShiYi) {
				mSkbV.setSelected(true);
			} else {
				mSkbV.setSelected(false);
			}
		}

	}

	public void setSeekBarMaxUseDurationSecond(int dur) {
		mSkbV.setMax(dur);
		// In shiyi mode this total is written into mTxtVCur, not mTxtVDur.
		showDurationSecond(dur);
	}

	/**
	 * 显示总时长
	 * 
	 * @param duration
	 */
	public void showDurationSecond(int duration) {
		if (mIsShiYi) {
			mTxtVCur.setText(TimeUtil.parsePlayerTime(duration, false));
		} else {
			mTxtVDur.setText(TimeUtil.parsePlayerTime(duration, false));
		}
	}

	/**
	 * 显示播放时间
	 * 
	 * @param currentSecond
	 */
	public void showCurrentSecond(int currentSecond) {

		if (mIsShiYi) {
			mTxtVDur.setText(TimeUtil.parsePlayerTime(currentSecond, false));

			// Example: max 600 and currentSecond 150 give progress 450.
			mSkbV.setProgress(mSkbV.getMax() - currentSecond);
		} else {
			mTxtVCur.setText(TimeUtil.parsePlayerTime(currentSecond, false));

			mSkbV.setProgress(currentSecond);
		}
	}

	/**
	 * 设置播放与暂停按钮的状态
	 * 
	 * @param isplaying
	 */
	public void setPlayPauseIcon(boolean isplaying) {
		if (isplaying) {
			mImgVPlayPause
					.setImageResource(R.drawable.baseplayer_pause);
		} else {
			mImgVPlayPause.setImageResource(R.drawable.baseplayer_play);
		}
	}

	public ImageView getmImgVPlayPause() {
		return mImgVPlayPause;
	}

	public ImageView getmImgVFullScreen() {
		return mImgVFullScreen;
	}
	
	@Override
	public synchronized void show() {
		//显示之前，刷新一下清晰度
		refreshQuality();
		super.show();
	}
	
	public void refreshQuality(){
		// A downloaded item shows the download quality. Otherwise the label comes from the quality
		// held in Parameter.
		if(MyApplication.isDownLoad){
			mVQuality.setText(QualityPopup.getDownQuality());
		}else{
			mVQuality.setText(QualityPopup.getStringByQuality(Parameter.getQuality()));
		}
	}
	
	public void setBottomState(int visible){
		mLLBottom.setVisibility(visible);
	}
}
