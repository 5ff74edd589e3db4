package com.base.player;

/** A page with a player asks its host to go back, or says it played to its end. */
public interface BackListener {
	void back();

	void reachEnd();
}
