/*
 * Callback that the player control popups use to report button clicks, lock and sound toggles,
 * focus and full-screen requests, and seek-bar touches and seek positions to the code that owns
 * the player.
 */
package com.base.player;

import android.view.View;
import android.widget.AbsSeekBar;

public interface VideoClickCallBack {

	void clickUndefine(View v);

	void clickFullScreen();

	void clickPlayPause();

	void clickLock(boolean lock);

	void clickDlna();

	void clickBack();

	void clickPlaySound(boolean isPlaySound);
	
	void requestFocus(VideoPlayerMedia mVideoPlayerMedia);

	void seekTo(AbsSeekBar seekbar, int seekdur);

	void seekbarStartTouch(AbsSeekBar seekbar);

	void seekbarStopTouch(AbsSeekBar seekbar);
	
	void seekToStopTouch(AbsSeekBar seekbar,int seekdur);

	void muti2FullScreen(VideoPlayerMedia mVideoPlayerMedia);
	
}
