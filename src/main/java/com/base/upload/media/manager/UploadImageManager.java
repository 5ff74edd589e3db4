package com.base.upload.media.manager;

/** The upload queue for pictures: UploadVideoManager's queue, filed as images. */
public class UploadImageManager extends UploadVideoManager {
	private static final UploadImageManager mInstance = new UploadImageManager();

	private UploadImageManager() {
		super("image");
	}

	public static UploadImageManager getUploadImageManagerIntance() {
		return mInstance;
	}
}
