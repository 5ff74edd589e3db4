/*
 * Shows whether a set-top box id is bound to the user. When one is, a button opens CallActivity
 * with a ContactBean whose id and phone are the box id and whose name is a fixed label string.
 */
package com.quabera.ui.homesick;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.application.FragmentBase;
import com.jalnotor.sdk.param.Parameter;
import com.privenor.niceplay.uhd.R;

/** The family TV: the set-top box bound to the user, called on video with one tap. */
public class FragmentTV extends FragmentBase {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.activity_text_button, container, false);
		root.findViewById(R.id.up_line).setVisibility(View.GONE);
		// The box id is read once when the view is built; an empty or null id hides the call
		// button, so the click listener only runs with a non-empty id.
		final String stb = Parameter.getMultiStbId();
		TextView call = (TextView) root.findViewById(R.id.btn_action);
		((TextView) root.findViewById(R.id.text_body)).setText(TextUtils.isEmpty(stb) ? getString(R.string.tv_unbound)
				: getString(R.string.tv_bound, stb));
		call.setText(R.string.tv_call);
		call.setVisibility(TextUtils.isEmpty(stb) ? View.GONE : View.VISIBLE);
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ContactBean box = new ContactBean();
				box.setId(stb);
				box.setPhone(stb);
				box.setName(getString(R.string.demo_home_bottom3));
				Bundle extras = new Bundle();
				extras.putSerializable("ContactBean", box);
				startActivity(new Intent(getActivity(), CallActivity.class).putExtras(extras));
			}
		});
		return root;
	}
}
