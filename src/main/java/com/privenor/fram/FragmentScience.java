package com.privenor.fram;

import com.jalnotor.sdk.column.ColumnBean;

/** The science column's page: one list of its media, without sort tabs. */
public class FragmentScience extends FragmentVOD {
	public FragmentScience(ColumnBean columnBean, FragmentVOD.OnBackLisener backLisener) {
		super(columnBean, backLisener, 1);
	}
}
