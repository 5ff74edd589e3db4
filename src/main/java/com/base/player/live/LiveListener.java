/*
 * Receives loaded data in pieces: the column list, one column's media, all media together, one
 * media's EPG entries, and a final notice.
 */
package com.base.player.live;

import com.jalnotor.sdk.column.ColumnBean;
import com.jalnotor.sdk.epg.EPGBean;
import com.jalnotor.sdk.media.MediaBean;

import java.util.List;

/** LiveUtils' loading steps, called on the main thread. */
public interface LiveListener {
	void columnDone(List<ColumnBean> columns);

	void columnMediaDone(int columnId, List<MediaBean> medias);

	void allMediaDone(List<MediaBean> medias);

	void mediaEpgDone(String mediaId, List<EPGBean> epgs);

	void allEpgDone();
}
