package com.base.player.media;

/** Holds the DetailProvider of the media being played, for the player and the pages around it. */
public class DetailManager {
	private static final DetailManager mInstance = new DetailManager();
	private DetailProvider mProvider = new DetailProvider();

	public static DetailManager getInstance() {
		return mInstance;
	}

	public synchronized void setDetailProvider(DetailProvider provider) {
		mProvider = provider == null ? new DetailProvider() : provider;
	}

	public synchronized DetailProvider getDetailProvider() {
		return mProvider;
	}
}
