package com.privenor.niceplay;

/** A detail page asks the screen holding it to take it away (and stop its player). */
public interface PlayerNeedClose {
	void close(FragmentMediaDetail fragmentMediaDetail);
}
