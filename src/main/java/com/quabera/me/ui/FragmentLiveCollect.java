/*
 * Keeps the collected items whose meta is 0, the live channels.
 */
package com.quabera.me.ui;

import com.jalnotor.sdk.media.MediaBean;

/** The collection's live channels. */
public class FragmentLiveCollect extends FragmentNormalCollect {
	@Override
	protected boolean holds(MediaBean media) {
		return media.getMeta() == 0;
	}
}
