package com.jalnotor.sdk.recommend;

import java.io.Serializable;

public class RcmBaseMoreClickBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * The defaults of moreType 1 and isPay -1 last only in the default instance inside RcmBase.
	 * The parser overwrites both with optInt, which gives 0 when the key is absent.
	 */
	private int moreType = 1;
	private int columnCategoryId;
	private int yearId;
	private int areaId;
	private String copyRight;
	private int isPay = -1;
	private String rcmbId = "";
	private String title = "";
	public RcmBaseMoreClickBean(){
		
	}
	/**
	 * Leaves rcmbId and title at their empty-string defaults.
	 */
	public RcmBaseMoreClickBean(int moreType, int columnCategoryId, int yearId, int areaId, String copyRight, int isPay){
		this.moreType = moreType;
		this.columnCategoryId = columnCategoryId;
		this.yearId = yearId;
		this.areaId = areaId;
		this.copyRight = copyRight;
		this.isPay = isPay;
	}
	public int getMoreType() {
		return moreType;
	}
	public void setMoreType(int moreType) {
		this.moreType = moreType;
	}
	public int getColumnCategoryId() {
		return columnCategoryId;
	}
	public void setColumnCategoryId(int columnCategoryId) {
		this.columnCategoryId = columnCategoryId;
	}
	public int getYearId() {
		return yearId;
	}
	public void setYearId(int yearId) {
		this.yearId = yearId;
	}
	public int getAreaId() {
		return areaId;
	}
	public void setAreaId(int areaId) {
		this.areaId = areaId;
	}
	public String getCopyRight() {
		return copyRight;
	}
	public void setCopyRight(String copyRight) {
		this.copyRight = copyRight;
	}
	public int getIsPay() {
		return isPay;
	}
	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getRcmbId() {
		return rcmbId;
	}
	public void setRcmbId(String rcmbId) {
		this.rcmbId = rcmbId;
	}
	@Override
	public String toString() {
		return "RcmBaseMoreClickBean [moreType=" + moreType + ", columnCategoryId=" + columnCategoryId + ", yearId=" + yearId + ", areaId=" + areaId + ", copyRight=" + copyRight + ", isPay=" + isPay + ", rcmbId=" + rcmbId + ", title=" + title + "]";
	}
}
