package com.privenor.temp;

import com.privenor.children.data.UGCTempBean;

/** The events whose voting is over (column 79, extra "columnbean"). */
public class TempHistoryActivity extends TempAllEventActivity {

	@Override
	protected boolean shows(UGCTempBean event) {
		return event.getVotedsState() == 0;
	}
}
