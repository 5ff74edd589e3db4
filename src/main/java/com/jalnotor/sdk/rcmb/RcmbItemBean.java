/*
 * Holds one recommendation entry with a type, title, value, two images and a remark string.
 * Setting the remark, through the six-argument constructor or setRemark, parses it and fills the
 * public columnid, meta and line fields; the no-argument constructor leaves the remark empty and
 * those fields at 0.
 */
package com.jalnotor.sdk.rcmb;

import android.text.TextUtils;

import java.io.Serializable;

public class RcmbItemBean implements Serializable {
	
	private static final long serialVersionUID = 11111L;

	public static final int RCMBITEM_TYPE_COLUMN = 1; // 栏目
	
	public static final int RCMBITEM_TYPE_MEDIA = 2; // 内容
	
	public static final int RCMBITEM_TYPE_IMAGE = 3; // 图片
	
	public static final int RCMBITEM_TYPE_WEB = 4; // HTML
	
	public static final int RCMBITEM_TYPE_WEB2 = 5; // HTML
	
	
	public String subtitle; // 短标题
	
	private int type = 0;
	
	private String title = "";	//标题
	
	private String value = "";		//内容
	
	private String image1 = "";
	
	private String image2 = "";
	
	private String remark = "";		//备注
	
	
	//--------------------
	public int columnid = 0;		//栏目ID
	/**
	 * These are written only by parseRemark, which overwrites just the keys the new remark names.
	 */
	public int meta = 0;
	public int line = 0;

	public RcmbItemBean() {};
	
	public RcmbItemBean(int type, String title, String value, String image1,
			String image2, String remark) {
		this.type = type;
		this.title = title;
		this.value = value;
		this.image1 = image1;
		this.image2 = image2;
		this.remark = remark;
		
		parseRemark();
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getImage1() {
		return image1;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public String getImage2() {
		return image2;
	}

	public void setImage2(String image2) {
		this.image2 = image2;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
		
		parseRemark();
	}
	
	// remark has the form key=value&key=value
	private void parseRemark() {
		if (!TextUtils.isEmpty(remark)) {
			String[] split = remark.split("&");
			if (split != null && split.length > 0) {
				for (String strTemp : split) {
					String[] ss = strTemp.split("=");
					if (ss != null && ss.length == 2) {
						try {
							if ("columnid".equals(ss[0])) {
								columnid = Integer.valueOf(ss[1]);
								
							} else if ("meta".equals(ss[0])) {
								meta = Integer.valueOf(ss[1]);
								
							} else if ("line".equals(ss[0])) {
								line = Integer.valueOf(ss[1]);
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override
	public String toString() {
		String ret = "[RcmbItemBean=" + super.toString();
		
		ret += "\n\ttype=" + type;
		ret += "\n\ttitle=" + title;
		ret += "\n\tvalue=" + value;
		ret += "\n\timage1=" + image1;
		ret += "\n\timage2=" + image2;
		ret += "\n\tremark=" + remark;
		
		ret += "]";
		return ret;
	}

}
