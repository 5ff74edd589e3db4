/*
 * Shared constants: two string keys and distinct integer codes from 1 to 13 that callers can pair
 * with those keys to say which item is meant.
 */
package com.base.config;

public class WebConfig
{
	public static final String ITEM_EXTRA = "me_item";
	public static final String ITEM_EXTRA_FUNCTION = "function_item";
	/**
	 * The codes are all distinct, so a new entry needs a value not yet used, such as 14.
	 */
	public static final int FLOW_QUERY_ITEM = 1;
	public static final int CART_ITEM = 2;
	public static final int FUNCTION_GUIDE_ITEM = 3;
	public static final int FUNCTION_GUIDE_REMOTE_ITEM = 4;
	public static final int FUNCTION_GUIDE_MEDIA_ITEM = 5;
	public static final int FUNCTION_GUIDE_STB_ITEM = 6;
	public static final int REFERRER_ITEM = 7;
	public static final int MESSAGE_ITEM = 8;
	public static final int UGC_UHD_ITEM = 9;
	public static final int AD = 10;
	public static final int BROADBAND_HELPER = 11;
	public static final int REGISTERR_GET_GIFT = 12;
	public static final int EDUCATION_BUY = 13;
}
