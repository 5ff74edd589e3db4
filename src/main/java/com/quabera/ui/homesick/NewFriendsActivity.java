package com.quabera.ui.homesick;

import android.os.Bundle;
import android.widget.ListView;

import com.base.application.ActivityBase;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.privenor.niceplay.uhd.R;

public class NewFriendsActivity extends ActivityBase {

	@ViewInject(value = R.id.list)
	private ListView mListView = null;
	
	private NewFriendsAdapter mAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_newfriends_activity);
		// Injection must follow setContentView so that R.id.list exists in the inflated layout.
		ViewUtils.inject(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
