package com.quabera.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.base.application.ActivityBase;
import com.base.db.DBManager;
import com.base.util.SWToast;
import com.privenor.niceplay.MainActivity;
import com.privenor.niceplay.uhd.R;

/**
 * The search screen: a search bar over the search home (history and hot words) or the results of
 * the word searched. Extras: "key" fills the bar, "SERACH_COLUMNID" limits the search to a column.
 * mEditSearch is the bar of the screen showing, for the pages that fill it.
 */
public class SearchActivity extends ActivityBase implements View.OnClickListener {
	public static EditText mEditSearch;
	private int mColumnId;
	/** The hot word shown in the empty bar, searched when the bar is left empty. */
	private String mKey;
	private FragmentResultSearch mResult;
	private FragmentHomeSearch mHome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		mEditSearch = (EditText) findViewById(R.id.search_edit);
		mKey = getIntent().getStringExtra("key");
		if (!TextUtils.isEmpty(mKey)) {
			mEditSearch.setHint(mKey);
		}
		mColumnId = getIntent().getIntExtra("SERACH_COLUMNID", 0);
		findViewById(R.id.search_back).setOnClickListener(this);
		findViewById(R.id.search_go).setOnClickListener(this);
		showHome();
	}

	/** The search home, made anew so that it reads the history as it is now. */
	private void showHome() {
		mHome = new FragmentHomeSearch();
		mHome.setSearchColumnId(mColumnId);
		MainActivity.addFragment(R.id.content, mHome, this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_back) {
			finish();
			return;
		}
		String word = mEditSearch.getText().toString().trim();
		if (word.isEmpty() && mKey != null) {
			word = mKey.trim();
		}
		if (word.isEmpty()) {
			SWToast.getToast().toast(R.string.search_empty, true);
			return;
		}
		mEditSearch.setText(word);
		DBManager.getInstance(this).saveSearch(word);
		if (mResult != null) {
			MainActivity.removeFragment(mResult, this);
		}
		if (mHome != null) {
			MainActivity.removeFragment(mHome, this);
			mHome = null;
		}
		mResult = new FragmentResultSearch(word);
		mResult.setSearchColumnId(mColumnId);
		MainActivity.addFragment(R.id.content, mResult, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mResult != null) {
			if (!mResult.onKeyDown(keyCode)) {
				MainActivity.removeFragment(mResult, this);
				mResult = null;
				showHome();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
