/*
 * Shows one row per Comment from the list given at construction. The adapter holds that list
 * itself, so changes to it appear after notifyDataSetChanged. When a look is given, each name gets
 * the look's name colour through ColorUtils, which leaves the layout's colour when that value is
 * empty or unreadable.
 */
package com.privenor.temp;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privenor.children.data.Comment;
import com.privenor.children.data.UGCTempUiBean;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;

/**
 * An entry's comments: who (nickname, else the account), when, and the text. The names take the
 * event's name colour when the event has a look.
 */
public class TempCommentAdapter extends BaseAdapter {
	private final Context mContext;
	private final ArrayList<Comment> mList;
	private final UGCTempUiBean.UserBean mUi;
	private final ColorUtils mColorUtils = new ColorUtils();

	public TempCommentAdapter(Context context, ArrayList<Comment> list, String columnType, UGCTempUiBean.UserBean ui) {
		mContext = context;
		mList = list;
		mUi = ui;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.temp_comment_item, parent, false);
		}
		Comment comment = mList.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		// An empty or null nickname falls back to the account name.
		name.setText(TextUtils.isEmpty(comment.getNickName()) ? comment.getUser() : comment.getNickName());
		if (mUi != null) {
			// mUi is fixed for the adapter's life, so every row gets the same name colour, or the
			// layout's colour when mUi is null.
			mColorUtils.setTextColor(name, mUi.getName_color());
		}
		((TextView) convertView.findViewById(R.id.time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", comment.getCreatUtc()));
		((TextView) convertView.findViewById(R.id.content)).setText(comment.getContent());
		return convertView;
	}
}
