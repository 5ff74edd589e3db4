/*
 * Shows the current user's call log as a list, with a numeric dial pad over it. Tapping a row or
 * dialling a number both go through call(). call() logs an outgoing video call, opens CallActivity
 * with a ContactBean whose id and phone are the number, then re-reads the log. mPhones and the
 * adapter are cleared and filled together, so a row position indexes its bare number.
 * View-dependent methods return early until onCreateView has run.
 */
package com.quabera.ui.homesick;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.application.FragmentBase;
import com.base.util.DateUtils;
import com.privenor.niceplay.uhd.R;
import com.quabera.ui.homesick.calllog.db.CallLogDBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The 想家 calls: the call log, and the dial pad over it (tapping the tab again shows or hides
 * it). A number dialled or a log row tapped is called on video through CallActivity.
 */
public class FragmentCall extends FragmentBase implements View.OnClickListener {
	/**
	 * Told only when placing a call hides the dial pad; switchKeyboard does not call it and
	 * returns the new visibility instead.
	 */
	public interface KeyBoardListener {
		void nowVisible(boolean isVisible);
	}

	/**
	 * Digit key ids, indexed by the digit they type: onClick appends the matched index, so key_7
	 * at index 7 appends "7".
	 */
	private static final int[] KEYS = { R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6, R.id.key_7,
			R.id.key_8, R.id.key_9 };
	private final Context mContext;
	private final KeyBoardListener mKeyBoardListener;
	public View mVRoot;
	private TextView mNumber;
	/**
	 * Bare number behind each adapter row, at the same index; the row text also carries the time,
	 * so it cannot be dialled.
	 */
	private final List<String> mPhones = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	public FragmentCall(Context context, KeyBoardListener listener) {
		mContext = context;
		mKeyBoardListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mVRoot = inflater.inflate(R.layout.demo_fragment_call, container, false);
		mNumber = (TextView) mVRoot.findViewById(R.id.number);
		for (int i = 0; i < KEYS.length; i++) {
			mVRoot.findViewById(KEYS[i]).setOnClickListener(this);
		}
		mVRoot.findViewById(R.id.key_delete).setOnClickListener(this);
		mVRoot.findViewById(R.id.key_call).setOnClickListener(this);
		mAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, new ArrayList<String>());
		ListView list = (ListView) mVRoot.findViewById(R.id.list);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				call(mPhones.get(position));
			}
		});
		getCallLogs();
		return mVRoot;
	}

	/** Shows the page's data again (the call log). */
	public void setData() {
		getCallLogs();
	}

	public void getCallLogs() {
		// Before onCreateView the adapter is null, and the log is read later by onCreateView
		// itself.
		if (mAdapter == null) {
			return;
		}
		mPhones.clear();
		mAdapter.clear();
		for (ContentValues log : CallLogDBManager.getInstance(mContext).getCallLogs()) {
			mPhones.add(log.getAsString("phone"));
			// The row text is the number, two spaces, and the call time in month-day hour:minute
			// form.
			mAdapter.add(log.getAsString("phone") + "  " + DateUtils.MSToDate(log.getAsLong("utc"), "MM-dd HH:mm"));
		}
	}

	public boolean isKeybooardVisible() {
		return mVRoot != null && mVRoot.findViewById(R.id.keyboard).getVisibility() == View.VISIBLE;
	}

	/** Shows the dial pad if hidden, hides it if shown; true when it is now shown. */
	public boolean switchKeyboard() {
		// Before the view exists nothing is toggled and true is reported.
		if (mVRoot == null) {
			return true;
		}
		boolean visible = !isKeybooardVisible();
		mVRoot.findViewById(R.id.keyboard).setVisibility(visible ? View.VISIBLE : View.GONE);
		return visible;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < KEYS.length; i++) {
			if (v.getId() == KEYS[i]) {
				mNumber.append(String.valueOf(i));
				return;
			}
		}
		CharSequence number = mNumber.getText();
		// Delete drops the last character and ignores an empty number; call ignores an empty
		// number.
		if (v.getId() == R.id.key_delete && number.length() > 0) {
			mNumber.setText(number.subSequence(0, number.length() - 1));
		} else if (v.getId() == R.id.key_call && !TextUtils.isEmpty(number)) {
			call(number.toString());
			mNumber.setText("");
			// The pad is hidden directly rather than through switchKeyboard, so the listener is
			// told below to keep its state in step.
			mVRoot.findViewById(R.id.keyboard).setVisibility(View.GONE);
			if (mKeyBoardListener != null) {
				mKeyBoardListener.nowVisible(false);
			}
		}
	}

	private void call(String phone) {
		ContactBean contact = new ContactBean();
		contact.setId(phone);
		contact.setPhone(phone);
		// Logged as a placed video call of zero seconds at the current time; the log is re-read
		// afterwards, so the entry shows first in the newest-first list.
		CallLogDBManager.getInstance(mContext).insertCallLog(phone, true, false, System.currentTimeMillis(), 0);
		Bundle extras = new Bundle();
		extras.putSerializable("ContactBean", contact);
		startActivity(new Intent(mContext, CallActivity.class).putExtras(extras));
		getCallLogs();
	}
}
