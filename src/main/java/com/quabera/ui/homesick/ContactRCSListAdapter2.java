/*
 * Shows a list of Recommend entries in a ListView, one row per entry with a name and an add
 * button. getView inflates or recycles a row, keeps its three TextViews in a HoldView stored as
 * the row's tag, then binds the entry at that position. Pressing add marks the entry as a friend
 * and writes it to the CallLogDBManager contact store, either inserting it or updating the
 * existing record.
 */
package com.quabera.ui.homesick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.rcs.contact.Recommend;
import com.quabera.ui.homesick.calllog.db.CallLogDBManager;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ContactRCSListAdapter2 extends BaseAdapter {

	/**
	 * 上下文
	 */
	private Context mContext = null;
	/**
	 * 数据
	 */
	private List<Recommend> mList = new ArrayList<Recommend>();
	/**
	 * 自定义view
	 */
	private HoldView holdView = null;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param list
	 *            数据
	 */
	public ContactRCSListAdapter2(Context context, List<Recommend> list) {
		// When list is null neither field is assigned, so the adapter keeps its own empty list and
		// a null context.
		if (list != null) {
			mContext = context;
			mList = list;
		}
	}

	/**
	 * 删除item 描述：
	 * 
	 * @param position
	 *            删除位置
	 */
	public void remove(int position) {
		// Only the backing list changes; the ListView shows the removal after notifyDataSetChanged
		// is called.
		mList.remove(position);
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.demo_contacts_rcs_list_item, null);
			holdView = new HoldView();
			holdView.name = (TextView) convertView.findViewById(R.id.name_text_view);
			holdView.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holdView.add = (TextView) convertView.findViewById(R.id.add);
			convertView.setTag(holdView);
		} else {
			// holdView is shared by all calls and points only at the row being bound during the
			// current call.
			holdView = (HoldView) convertView.getTag();
		}
		// Keeping the button unfocusable lets the ListView row itself still receive item clicks.
		holdView.add.setFocusable(false);
		final Recommend recommend = mList.get(position);
		holdView.name.setText(recommend.getDisplayname());
		holdView.alpha.setVisibility(View.GONE);
		// A recycled row may carry the added look of the contact it showed before.
		holdView.add.setBackgroundResource(R.color.uhd_maincolor);
		holdView.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setBackgroundResource(R.drawable.add_unfocuse_bg);
				ContactBean contactBean = new ContactBean();
				// The numeric id becomes a string key, so 42 becomes "42"; isFriend 1 marks the
				// contact as added.
				contactBean.setId(String.valueOf(recommend.getId()));
				contactBean.setName(recommend.getDisplayname());
				contactBean.setPhone(recommend.getNumber());
				contactBean.setIsFriend(1);
				// isContactBean chooses between update and insert, so a contact that is already
				// stored is updated instead of inserted again.
				if (CallLogDBManager.getInstance(mContext).isContactBean(contactBean)) {
					CallLogDBManager.getInstance(mContext).updateContactBean(contactBean);
				} else {
					CallLogDBManager.getInstance(mContext).insertContactBean(contactBean);
				}
			}
		});
		return convertView;
	}

	/**
	 * 自定义的view
	 */
	private class HoldView {
		TextView name;
		TextView alpha;
		TextView add;
	}

	/**
	 * 获取name的首字母 描述：
	 * 
	 * @param str
	 * @return
	 */
	private String getAlpha(String str) {
		if (str == null) {
			return "#";
		}
		if (str.trim().length() == 0) {
			return "#";
		}
		// Only the first non-blank character is tested: " bob" yields "B", while "9abc" or a null
		// or blank name yields "#".
		char c = str.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}
}
