/*
 * Reads the column and category through two overridable getters, finishes immediately if either is
 * null, and otherwise adds a FirstCategoryDetailsFragment in case E layout to the container. The
 * fragment's bar back (through onFragmentBack) and its back key (through the listener) both finish
 * the activity.
 */
package com.privenor.fram;

import android.os.Bundle;

import com.base.application.ActivityBase;
import com.base.application.MyApplication.CaseEnum;
import com.jalnotor.sdk.category.CategoryBean;
import com.jalnotor.sdk.column.ColumnBean;
import com.privenor.niceplay.uhd.R;

/**
 * A topic's page: the media of one category (the topic) of a topic column, as
 * FirstCategoryDetailsFragment shows them. Extras: "colmunId" and "CategoryBean".
 */
public class SpecialTopicDetailActivity extends ActivityBase implements FirstCategoryDetailsFragment.OnCategoryFragmentBackListenner {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		ColumnBean column = getColumn();
		CategoryBean category = getCategory();
		if (column == null || category == null) {
			finish();
			return;
		}
		getSupportFragmentManager().beginTransaction().add(R.id.container, new FirstCategoryDetailsFragment(category, column,
				new FragmentVOD.OnBackLisener() {
					@Override
					public void OnBackClicked() {
						finish();
					}
				}, CaseEnum.CaseE)).commit();
	}

	protected ColumnBean getColumn() {
		ColumnBean column = new ColumnBean();
		// A missing extra gives id 0 on a non-null column, so here only a missing category ends
		// the page.
		column.setId(getIntent().getIntExtra("colmunId", 0));
		return column;
	}

	protected CategoryBean getCategory() {
		// Null when the extra is absent, which makes onCreate finish.
		return (CategoryBean) getIntent().getSerializableExtra("CategoryBean");
	}

	@Override
	public void onFragmentBack() {
		finish();
	}
}
