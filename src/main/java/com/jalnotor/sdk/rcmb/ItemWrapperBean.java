/*
 * Carries one page of items together with the paging numbers as they are set. Nothing here checks
 * that the list size, pageindex, pagesize, pagecount and totalcount agree.
 */
package com.jalnotor.sdk.rcmb;

import java.util.List;

/** One page of RcmV3Manger items. */
public class ItemWrapperBean {
	/**
	 * Stays null until setList is called.
	 */
	private List<ItemBean> list;
	private int pagecount;
	private int totalcount;
	private int pageindex;
	private int pagesize;

	public List<ItemBean> getList() {
		return list;
	}

	public void setList(List<ItemBean> list) {
		this.list = list;
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public int getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}

	public int getPageindex() {
		return pageindex;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
}
