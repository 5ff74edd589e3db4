package com.base.upload.media.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.base.upload.db.UploadMediaBean;
import com.base.upload.media.manager.UploadManager;

import java.util.ArrayList;
import java.util.List;

/** The device's videos, as the media store lists them, newest first. */
public class AlbumHelper {
	private static final AlbumHelper mInstance = new AlbumHelper();
	private static final String[] COLUMNS = { MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
			MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION };
	private ContentResolver mResolver = null;

	public static AlbumHelper getHelper() {
		return mInstance;
	}

	public void init(Context context) {
		mResolver = context.getContentResolver();
	}

	/**
	 * Every video (isAll), or only those within the upload size limit; null when the media store
	 * cannot be read.
	 */
	public List<UploadMediaBean> getVideoItemList(boolean isAll) {
		Cursor cursor = mResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLUMNS, null, null,
				MediaStore.Video.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return null;
		}
		List<UploadMediaBean> list = new ArrayList<UploadMediaBean>();
		while (cursor.moveToNext()) {
			long size = cursor.getLong(2);
			if (isAll || size <= UploadManager.UPLOAD_MAX_VIDEO_SIZE) {
				list.add(new UploadMediaBean(cursor.getString(0), cursor.getString(1), size, cursor.getLong(3)));
			}
		}
		cursor.close();
		return list;
	}
}
