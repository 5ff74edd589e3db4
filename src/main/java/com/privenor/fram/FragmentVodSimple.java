package com.privenor.fram;

import com.jalnotor.sdk.column.ColumnBean;

/** The news column's page (column 15): one list of its media, without sort tabs. */
public class FragmentVodSimple extends FragmentVOD {
	public interface OnBackLisener {
		void OnBackClicked();
	}

	public FragmentVodSimple(ColumnBean columnBean, final OnBackLisener backLisener) {
		super(columnBean, new FragmentVOD.OnBackLisener() {
			@Override
			public void OnBackClicked() {
				backLisener.OnBackClicked();
			}
		}, 1);
	}
}
