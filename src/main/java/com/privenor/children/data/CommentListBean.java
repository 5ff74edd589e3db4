package com.privenor.children.data;

import java.util.ArrayList;

/** One page of an entry's comments, with the page asked for and the totals the server gave. */
public class CommentListBean {
	private ArrayList<Comment> list;
	private int pageindex;
	private int pagesize;
	private int pagecount;
	private int totalcount;

	public ArrayList<Comment> getList() {
		return list;
	}

	public void setList(ArrayList<Comment> list) {
		this.list = list;
	}

	public int getPageindex() {
		return pageindex;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public int getPagecount() {
		return pagecount;
	}

	public void setPagecount(int pagecount) {
		this.pagecount = pagecount;
	}

	public void setTotalcount(int totalcount) {
		this.totalcount = totalcount;
	}
}
