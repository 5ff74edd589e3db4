/*
 * Holds one page of a media list that Gson fills from the /media/list and /media/guesslike
 * replies. list may be null when a reply lacks it, which getGuessLikeMediaBeans checks.
 * Serializable, so MediaManager can keep whole pages on disk.
 */
package com.jalnotor.sdk.media;

import java.io.Serializable;
import java.util.ArrayList;

/** One page of a media list. */
public class MediaListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int pageindex;
	private int pagesize;
	private int pagecount;
	private int totalcount;
	private ArrayList<MediaBean> list;

	public ArrayList<MediaBean> getList() {
		return list;
	}

	public void setList(ArrayList<MediaBean> list) {
		this.list = list;
	}

	public int getPageindex() {
		return pageindex;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}
}
