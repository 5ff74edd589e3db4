package com.base.sharesdk;

import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.param.DefaultParam;
import com.privenor.children.data.UserBean;

/** The public web links under which shared media and event entries can be opened (DefaultParam.SHARE_URL). */
public class ShareUrl {
	public static String getShareUrlMedia(MediaBean media) {
		return "http://" + DefaultParam.SHARE_URL + "/share/media.html?mediaId=" + media.getId() + "&columnId=" + media.getColumnId();
	}

	public static String getShareUrlForUGC(UserBean user, String columnType) {
		return "http://" + DefaultParam.SHARE_URL + "/share/entry.html?id=" + user.id + "&mediaId=" + user.getMediaId()
				+ "&columnType=" + columnType;
	}
}
