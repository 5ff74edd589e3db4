package com.privenor.fram;

import com.jalnotor.sdk.column.ColumnBean;

/** The series-tracking column's page (type I): the series being followed, in one list. */
public class FragmentVODforZJ extends FragmentVOD {
	public interface OnBackLisener {
		void OnBackClicked();
	}

	public FragmentVODforZJ(ColumnBean columnBean, final OnBackLisener backLisener) {
		super(columnBean, new FragmentVOD.OnBackLisener() {
			@Override
			public void OnBackClicked() {
				backLisener.OnBackClicked();
			}
		}, 1);
	}
}
