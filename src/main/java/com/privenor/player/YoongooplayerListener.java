package com.privenor.player;

/** What the video engine (SoftPlayer) reports, on the main thread. */
public interface YoongooplayerListener {
	void onVideoSizeChanged(int width, int height);

	void onPlayerStoped();

	void onPlayerPlaying();

	/** About once a second while playing. */
	void onPlayerPositionChanged();

	void onPlayerPaused();

	void onPlayerEndReached();

	void onPlayerEncounteredError();

	/** percent 0-100 of the stream buffered before playing on. */
	void onPlayerBuffering(float percent);
}
