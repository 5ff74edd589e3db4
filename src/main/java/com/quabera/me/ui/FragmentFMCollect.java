/*
 * Keeps the collected items whose meta is 5, the radio stations.
 */
package com.quabera.me.ui;

import com.jalnotor.sdk.media.MediaBean;

/** The collection's radio stations. */
public class FragmentFMCollect extends FragmentNormalCollect {
	@Override
	protected boolean holds(MediaBean media) {
		return media.getMeta() == 5;
	}
}
