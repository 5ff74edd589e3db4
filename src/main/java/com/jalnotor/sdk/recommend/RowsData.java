/*
 * One row of a tile block: the row's "line" value from the JSON and the items shown in it,
 * serialized together with its block in the preference cache.
 */
package com.jalnotor.sdk.recommend;

import java.io.Serializable;
import java.util.ArrayList;

public class RowsData implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * -1 remains only when a row is built outside the parser. The parser sets line with optInt,
	 * which gives 0 if the key is absent.
	 */
	private int line = -1;
	private ArrayList<RecommendItem> items = new ArrayList<RecommendItem>();
	public int getLine() {
		return line;
	}
	public void setLine(int line) {
		this.line = line;
	}
	public ArrayList<RecommendItem> getItems() {
		return items;
	}
	public void setItems(ArrayList<RecommendItem> items) {
		this.items = items;
	}
	@Override
	public String toString() {
		return "RowsData [line=" + line + ", items=" + items + "]";
	}
	
}
