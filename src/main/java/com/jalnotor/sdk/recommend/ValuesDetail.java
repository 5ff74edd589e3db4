/*
 * Action and display details attached to each RecommendItem. parseToRecommendList fills them from
 * the item's "values" object, and they are serialized with the block. Ids such as categoryId and
 * mediaId are kept as strings, while columnId, meta, price and cornerType are ints, matching the
 * optString or optInt call used for each.
 */
package com.jalnotor.sdk.recommend;

import java.io.Serializable;

public class ValuesDetail implements Serializable{

	private static final long serialVersionUID = 1L;
	private int columnId;
	/**
	 * String fields default to "", and optString returns "" for absent keys, so these stay
	 * non-null when the parser fills them.
	 */
	private String categoryId = "";
	private String mediaId = "";
	/**
	 * The default of 1 holds only outside the parser, which overwrites meta with optInt and gives
	 * 0 when the key is absent.
	 */
	private int meta = 1;
	private String url = "";
	private String pixel = "";
	private String score = "";
	private String serial = "";
	private String columnType = "";
	/**
	 * Filled from the JSON key "isNew" with optBoolean, so an absent key gives false.
	 */
	private boolean isNew = false;
	private String copyright = "";
	private int price;
	/**
	 * Filled from the JSON key "zjCode", whose capitalisation differs from this field's name.
	 */
	private String zjcode = "";
	private int cornerType;
	private String dataType = "";
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public String getZjcode() {
		return zjcode;
	}
	public void setZjcode(String zjcode) {
		this.zjcode = zjcode;
	}
	public int getColumnId() {
		return columnId;
	}
	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}
	public String getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
	public String getMediaId() {
		return mediaId;
	}
	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}
	public int getMeta() {
		return meta;
	}
	public void setMeta(int meta) {
		this.meta = meta;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getPixel() {
		return pixel;
	}
	public void setPixel(String pixel) {
		this.pixel = pixel;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
	public String getColumnType() {
		return columnType;
	}
	public void setColumnType(String columnType) {
		this.columnType = columnType;
	}
	public boolean isNew() {
		return isNew;
	}
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
	public String getCopyright() {
		return copyright;
	}
	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}
	public int getPrice() {
		return price;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	
	public int getCornerType() {
		return cornerType;
	}
	public void setCornerType(int cornerType) {
		this.cornerType = cornerType;
	}
	@Override
	public String toString() {
		return "ValuesDetail [columnId=" + columnId + ", categoryId=" + categoryId + ", mediaId=" + mediaId + ", meta=" + meta + ", url=" + url + ", pixel=" + pixel + ", score=" + score + ", serial=" + serial + ", columnType=" + columnType + ", isNew=" + isNew + ", copyright=" + copyright + ", price=" + price + ", zjcode=" + zjcode + ", cornerType=" + cornerType + ", dataType=" + dataType + "]";
	}
	
}
