package com.base.player.media;

import com.jalnotor.sdk.media.UrlBean;

import java.util.ArrayList;
import java.util.List;

/** Reading a DetailProvider: episodes, the next one, and the address of an episode in a quality. */
public class DetailUtil {

	public static void parseProvider(DetailProvider provider, List<UrlBean> urls, int pageIndex, int pageCount) {
		provider.urls.clear();
		if (urls != null) {
			provider.urls.addAll(urls);
		}
		provider.pageIndex = pageIndex;
		provider.pageCount = pageCount;
	}

	/** One UrlBean per episode, in order (the first address given for it). */
	public static List<UrlBean> getSerials(DetailProvider provider) {
		List<UrlBean> list = new ArrayList<UrlBean>();
		for (UrlBean url : provider.urls) {
			if (list.isEmpty() || list.get(list.size() - 1).getSerial() != url.getSerial()) {
				list.add(url);
			}
		}
		return list;
	}

	/** The episode after serial, or -1 after the last one. */
	public static int getNextSerials(DetailProvider provider, int serial) {
		int next = -1;
		for (UrlBean url : provider.urls) {
			if (url.getSerial() > serial && (next < 0 || url.getSerial() < next)) {
				next = url.getSerial();
			}
		}
		return next;
	}

	/**
	 * The episode's address in the quality, or else the best one below it, or else the lowest one
	 * above it; null when the episode has none.
	 */
	public static UrlBean getUrlBean(DetailProvider provider, int serial, int quality) {
		UrlBean below = null;
		UrlBean above = null;
		for (UrlBean url : provider.urls) {
			if (url.getSerial() != serial) {
				continue;
			}
			if (url.getQuality() == quality) {
				return url;
			}
			if (url.getQuality() < quality && (below == null || url.getQuality() > below.getQuality())) {
				below = url;
			}
			if (url.getQuality() > quality && (above == null || url.getQuality() < above.getQuality())) {
				above = url;
			}
		}
		return below != null ? below : above;
	}

	/** The qualities the episode can be played in, lowest first. */
	public static int[] getQualities(DetailProvider provider, int serial) {
		List<Integer> list = new ArrayList<Integer>();
		for (UrlBean url : provider.urls) {
			if (url.getSerial() == serial && !list.contains(url.getQuality())) {
				list.add(url.getQuality());
			}
		}
		java.util.Collections.sort(list);
		int[] out = new int[list.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = list.get(i);
		}
		return out;
	}
}
