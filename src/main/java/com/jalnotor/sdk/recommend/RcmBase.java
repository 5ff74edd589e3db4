/*
 * One recommendation block within a column. The JSON parser builds it, and the preference cache
 * stores it through Java serialization. The lists it fills depend on mode: modes 1 and 2 carry a
 * flat item list, while mode 3 carries rows, the tile header fields and a "more" descriptor.
 */
package com.jalnotor.sdk.recommend;

import java.io.Serializable;
import java.util.ArrayList;

public class RcmBase implements Serializable {
	/**
	 * Kept fixed so that cached serialized instances still deserialize after compatible changes to
	 * the class.
	 */
	private static final long serialVersionUID = 1L;
	// ppt-mode==1
	// 滚动-mode==2
	private int mode; 
	private String title = "";
	private String icon = "";
	private boolean hasMore = false;
	/**
	 * -1 means no column id was set; the parser assigns it only for mode 3 blocks.
	 */
	private int columnId = -1;
	private int showTitle = 0;
	/**
	 * moreBean and both lists start non-null, so a block whose JSON lacks items or rows still has
	 * empty collections. The parser replaces a list only when the parsed list is non-empty.
	 */
	private RcmBaseMoreClickBean moreBean = new RcmBaseMoreClickBean();
	private ArrayList<RecommendItem> itemsList = new ArrayList<RecommendItem>(); 
	private ArrayList<RowsData> rowsList = new ArrayList<RowsData>();
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public boolean isHasMore() {
		return hasMore;
	}
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	public int getColumnId() {
		return columnId;
	}
	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}
	public ArrayList<RecommendItem> getItemsList() {
		return itemsList;
	}
	public void setItemsList(ArrayList<RecommendItem> itemsList) {
		this.itemsList = itemsList;
	}
	public ArrayList<RowsData> getRowsList() {
		return rowsList;
	}
	public void setRowsList(ArrayList<RowsData> rowsList) {
		this.rowsList = rowsList;
	}
	public int getShowTitle() {
		return showTitle;
	}
	public void setShowTitle(int showTitle) {
		this.showTitle = showTitle;
	}
	public RcmBaseMoreClickBean getMoreBean() {
		return moreBean;
	}
	public void setMoreBean(RcmBaseMoreClickBean moreBean) {
		this.moreBean = moreBean;
	}
	@Override
	public String toString() {
		return "RcmBase [mode=" + mode + ", title=" + title + ", icon=" + icon + ", hasMore=" + hasMore + ", columnId=" + columnId + ", showTitle=" + showTitle + ", moreBean=" + moreBean + ", itemsList=" + itemsList + ", rowsList=" + rowsList + "]";
	}
	
}
