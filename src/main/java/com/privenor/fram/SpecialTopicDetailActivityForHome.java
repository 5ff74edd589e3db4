package com.privenor.fram;

import android.text.TextUtils;

import com.jalnotor.sdk.category.CategoryBean;
import com.jalnotor.sdk.column.ColumnBean;

/**
 * The topic page opened from the home page: extra "columnbean" whose categoryId names the topic;
 * the page is SpecialTopicDetailActivity's.
 */
public class SpecialTopicDetailActivityForHome extends SpecialTopicDetailActivity {

	@Override
	protected ColumnBean getColumn() {
		return (ColumnBean) getIntent().getSerializableExtra("columnbean");
	}

	@Override
	protected CategoryBean getCategory() {
		ColumnBean column = getColumn();
		if (column == null || TextUtils.isEmpty(column.getCategoryId())) {
			return null;
		}
		CategoryBean category = new CategoryBean();
		try {
			category.setId(Integer.parseInt(column.getCategoryId()));
		} catch (NumberFormatException e) {
			return null;
		}
		category.setTitle(column.getTitle());
		return category;
	}
}
