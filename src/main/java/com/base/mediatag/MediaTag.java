package com.base.mediatag;

import com.privenor.niceplay.uhd.R;

import java.util.HashMap;
import java.util.Map;

/** The corner badge for each media tag the server uses. */
public class MediaTag {
	public static final Map<String, Integer> Tags = new HashMap<String, Integer>();

	static {
		Tags.put("new", R.drawable.media_tag_new);
		Tags.put("hot", R.drawable.media_tag_hot);
		Tags.put("vip", R.drawable.media_tag_vip);
	}
}
