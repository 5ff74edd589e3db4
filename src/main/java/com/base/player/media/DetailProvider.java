package com.base.player.media;

import com.jalnotor.sdk.media.UrlBean;

import java.util.ArrayList;
import java.util.List;

/** The play addresses of the media in the player: its UrlBeans (every episode and quality) and their paging. */
public class DetailProvider {
	final List<UrlBean> urls = new ArrayList<UrlBean>();
	int pageIndex = 0;
	int pageCount = 0;
}
