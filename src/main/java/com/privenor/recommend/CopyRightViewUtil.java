package com.privenor.recommend;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jalnotor.sdk.recommend.ValuesDetail;

/**
 * 角标统一设置
 */
public class CopyRightViewUtil {
	
	public static final int CONNER_TYPE_ZHUANTI = 1; //专题
	public static final int CONNER_TYPE_YUGAO = 2; //预告
	public static final int CONNER_TYPE_DUBO = 3;
	public static final int CONNER_TYPE_REBO = 4; //热播
	
	public static final String COPY_RIGHT_TV = "tv";
	
	public static void setSrcView(ImageView imageview, String copyright) {
		if (imageview != null) {
			if (TextUtils.isEmpty(copyright)) {
				imageview.setVisibility(View.GONE);
			} else {
				imageview.setVisibility(View.VISIBLE);
			}
			
			imageview.setVisibility(View.GONE); //角标不显示
		}
	}
	
	/**
	 * 角标类型
	 * @param imageview
	 * @param price
	 */
	public static void setSrcViewByPrice(ImageView imageview, int price) {
		if (imageview == null) {
			return;
		}
		
		imageview.setVisibility(View.GONE); //角标不显示
	}
	
	public static void setSrcRecommendView(ImageView imageview_left, ImageView imageview_right, ValuesDetail valuesDetail) {
		// With a null detail the method returns before touching either view, so both keep whatever
		// visibility they had, which matters when a recycled row is rebound.
		if (valuesDetail == null || imageview_left == null || imageview_right == null) {
			return ;
		}
		//角标不显示
		imageview_left.setVisibility(View.GONE);
		imageview_right.setVisibility(View.GONE);
	}
	
	/**
	 * 设置角标
	 * @param imageview_left
	 * @param imageview_right
	 * @param price 收费
	 * @param copyright 版权
	 */
	public static void setSrcGridView(ImageView imageview_left, ImageView imageview_right, int price, String copyright) {
		if (imageview_left == null || imageview_right == null) {
			return ;
		}
		
		//角标不显示
		imageview_left.setVisibility(View.GONE);
		imageview_right.setVisibility(View.GONE);
	}
}
