/*
 * Lists stored contacts whose isFriend is 1 by name, and opens CallActivity with the tapped
 * contact; the new_friends view opens NewFriendsActivity. ContactBeanManager.query hands the
 * contacts to a callback, which refills mFriends and the adapter from the same loop, so a row
 * position indexes its ContactBean. Before the view exists the callback fills only mFriends;
 * onCreateView queries again.
 */
package com.quabera.ui.homesick;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.base.application.FragmentBase;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The 想家 contacts: the friends kept in the call-log database, a call to one on a tap, and the
 * new friends (the calling users of the address book) at the top.
 */
public class FragmentContact extends FragmentBase {
	private final Context mContext;
	public View mVRoot;
	private final List<ContactBean> mFriends = new ArrayList<ContactBean>();
	private ArrayAdapter<String> mAdapter;

	public FragmentContact(Context context) {
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mVRoot = inflater.inflate(R.layout.demo_fragment_list, container, false);
		mVRoot.findViewById(R.id.new_friends).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, NewFriendsActivity.class));
			}
		});
		mAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, new ArrayList<String>());
		ListView list = (ListView) mVRoot.findViewById(R.id.list);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle extras = new Bundle();
				// The position matches mFriends because the adapter names were added in the same
				// filtered order.
				extras.putSerializable("ContactBean", mFriends.get(position));
				startActivity(new Intent(mContext, CallActivity.class).putExtras(extras));
			}
		});
		getListContact();
		return mVRoot;
	}

	/** Reads the friends again. */
	public void getListContact() {
		ContactBeanManager.query(mContext, new ContactBeanManager.queryComplete() {
			@Override
			public void queryDone(List<ContactBean> list) {
				mFriends.clear();
				List<String> names = new ArrayList<String>();
				for (ContactBean bean : list) {
					// Any other isFriend value, such as 0 for a user only seen, is left out of
					// both lists.
					if (bean.getIsFriend() == 1) {
						mFriends.add(bean);
						names.add(bean.getName());
					}
				}
				if (mAdapter != null) {
					mAdapter.clear();
					mAdapter.addAll(names);
					// The empty view shows only when no friend was found.
					mVRoot.findViewById(R.id.empty).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
				}
			}
		});
	}
}
