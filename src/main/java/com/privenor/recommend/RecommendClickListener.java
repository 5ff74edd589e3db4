/*
 * Callback interface: PPTImageViewPager calls onClick with the tapped item, while onMoreClick
 * takes an RcmBase.
 */
package com.privenor.recommend;

import com.jalnotor.sdk.recommend.RcmBase;
import com.jalnotor.sdk.recommend.RecommendItem;

public interface RecommendClickListener {
	void onClick(RecommendItem item);

	void onMoreClick(RcmBase rcBase);

}
