package com.privenor.fram;

import com.jalnotor.sdk.column.ColumnBean;

/** A radio column's page (type H): its stations in one list; a tap plays one. */
public class FragmentVODforFM extends FragmentVOD {
	public interface OnBackLisener {
		void OnBackClicked();
	}

	public FragmentVODforFM(ColumnBean columnBean, final OnBackLisener backLisener) {
		super(columnBean, new FragmentVOD.OnBackLisener() {
			@Override
			public void OnBackClicked() {
				backLisener.OnBackClicked();
			}
		}, 1);
	}
}
