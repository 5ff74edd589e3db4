/*
 * Lists the stored contacts that are not friends yet through ContactRCSListAdapter2, so each one
 * can be added from its row. Every onResume rebuilds the list from CallLogDBManager, so contacts
 * added since the last visit no longer appear.
 */
package com.quabera.ui.homesick;

import android.os.Bundle;
import android.widget.ListView;

import com.base.application.ActivityBase;
import com.base.viewinject.ViewInject;
import com.base.viewinject.ViewUtils;
import com.huawei.rcs.contact.Recommend;
import com.privenor.niceplay.uhd.R;
import com.quabera.ui.homesick.calllog.db.CallLogDBManager;

import java.util.ArrayList;
import java.util.List;

public class NewFriendsActivity extends ActivityBase {

	@ViewInject(value = R.id.list)
	private ListView mListView = null;
	
	private ContactRCSListAdapter2 mAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_newfriends_activity);
		// Fills mListView from its @ViewInject annotation; onResume depends on this having run
		// first.
		ViewUtils.inject(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The calling users of the address book that are not friends yet, each with its add button.
		List<Recommend> recommends = new ArrayList<Recommend>();
		for (ContactBean bean : CallLogDBManager.getInstance(this).getContactBeans()) {
			// Long.parseLong needs an id made only of digits, so ids such as "abc" or "" are
			// skipped instead of throwing.
			if (bean.getIsFriend() == 0 && bean.getId().matches("\\d+")) {
				recommends.add(new Recommend(Long.parseLong(bean.getId()), bean.getName(), bean.getId()));
			}
		}
		mAdapter = new ContactRCSListAdapter2(this, recommends);
		mListView.setAdapter(mAdapter);
	}

}
