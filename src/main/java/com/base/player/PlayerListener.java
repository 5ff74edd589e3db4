package com.base.player;

/** What a VideoPlayer reports to the screen around it, on the main thread. */
public interface PlayerListener {
	void beforeStartPlay();

	void onPlayerPlaying();

	void onPlayerPaused();

	void onPlayerStoped();

	/** fileEnd is true when the stream ended by itself, not by a stop. */
	void onPlayerEndReached(boolean fileEnd);

	void onPlayerEncounteredError();

	/** percent 0-100 buffered. */
	void onPlayerBuffering(float percent);

	void serialChange(int serial);

	void onVideoSizeChanged(int videoWidth, int videoHeight);

	/** Another media is now in the player. */
	void mediaChange();
}
