package com.quabera.me.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.base.application.FragmentBase;
import com.base.db.DBBean;
import com.base.db.DBManager;
import com.jalnotor.sdk.media.MediaBean;
import com.privenor.niceplay.MediaJumpUtil;
import com.privenor.niceplay.uhd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the collection: the on-demand titles the user has watched (the play history keeps
 * them); a tap opens the title. The live and radio pages keep their kinds.
 */
public class FragmentNormalCollect extends FragmentBase {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.collect_page, container, false);
		final List<MediaBean> medias = new ArrayList<MediaBean>();
		List<String> titles = new ArrayList<String>();
		for (DBBean entry : DBManager.getInstance(getActivity()).getPlayList()) {
			if (holds(entry.mediaBean)) {
				medias.add(entry.mediaBean);
				titles.add(entry.mediaBean.getTitle());
			}
		}
		ListView list = (ListView) root.findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MediaJumpUtil.startPlayMediaBean(getActivity(), medias.get(position));
			}
		});
		((TextView) root.findViewById(R.id.empty)).setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
		return root;
	}

	/** Whether the page lists this media: here an on-demand title (not live, not radio). */
	protected boolean holds(MediaBean media) {
		return media.getMeta() != 0 && media.getMeta() != 5;
	}
}
