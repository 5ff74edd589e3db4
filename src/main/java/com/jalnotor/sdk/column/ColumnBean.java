package com.jalnotor.sdk.column;

import com.jalnotor.sdk.category.CategoryBean;

import java.io.Serializable;

/**
 * A column (channel group, VOD section, feature page ...) of the column tree. type is the letter
 * that ColumnJumpUtil and the VOD pages switch on; the public fields are filled by the screens
 * from a recommendation's remark.
 */
public class ColumnBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private int pid;
	private String title;
	private String type;
	private int typeColumn;
	private String categoryId;
	private String icon;
	private CategoryBean.TExtend extend;
	public String remark2;
	public int mouldId;
	public boolean isSlider;
	public boolean liveIsFromRecommend;

	public ColumnBean() {
	}

	public ColumnBean(int id, int pid, String title, String type, boolean isSlider, String icon) {
		this.id = id;
		this.pid = pid;
		this.title = title;
		this.type = type;
		this.isSlider = isSlider;
		this.icon = icon;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getTypeColumn() {
		return typeColumn;
	}

	public void setTypeColumn(int typeColumn) {
		this.typeColumn = typeColumn;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public CategoryBean.TExtend getExtend() {
		return extend;
	}

	public void setExtend(CategoryBean.TExtend extend) {
		this.extend = extend;
	}
}
