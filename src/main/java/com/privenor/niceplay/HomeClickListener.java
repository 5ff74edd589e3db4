package com.privenor.niceplay;

import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.media.MediaBean;

/** Taps in a HomeMediaBlock: a media, or the column's title ("more"). */
public interface HomeClickListener {
	void clickMedia(MediaBean media);

	void clickColumn(ColumnBean column);
}
