package com.quabera.me.ui;

import com.base.db.DBBean;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;
import java.util.List;

/** The places to go on from: the history entries stopped part way through. */
public class ActivityBookmark extends ActivityHistory {
	@Override
	protected int titleRes() {
		return R.string.me_bookmark;
	}

	@Override
	protected List<DBBean> entries(List<DBBean> history) {
		List<DBBean> marks = new ArrayList<DBBean>();
		for (DBBean entry : history) {
			if (entry.curpos > 0) {
				marks.add(entry);
			}
		}
		return marks;
	}
}
