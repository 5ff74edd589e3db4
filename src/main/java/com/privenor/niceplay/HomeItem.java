package com.privenor.niceplay;

import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.media.MediaBean;

import java.util.List;

/** One column block of a home page: the column, its media, and how many columns the grid has. */
public class HomeItem {
	public ColumnBean columnBean;
	public int linesNum;
	public List<MediaBean> medias;
}
