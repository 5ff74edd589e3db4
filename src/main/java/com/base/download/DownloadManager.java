package com.base.download;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The downloads kept on this device, in the folder named by init's tag under the app's external
 * files (or its files when there is no external storage).
 */
public class DownloadManager {
	private static final DownloadManager mInstance = new DownloadManager();
	private File mDir = null;
	private ExecutorService mPool = null;

	public static DownloadManager getInstance() {
		return mInstance;
	}

	public synchronized void init(Context context, int maxRunning, boolean wifiOnly, boolean retry, String tag) {
		File base = context.getExternalFilesDir(null);
		mDir = new File(base == null ? context.getFilesDir() : base, tag);
		mDir.mkdirs();
		if (mPool == null) {
			mPool = Executors.newFixedThreadPool(Math.max(1, maxRunning));
		}
	}

	/** The downloaded files, newest first. */
	public synchronized List<File> getDownloadList() {
		List<File> list = new ArrayList<File>();
		File[] files = mDir == null ? null : mDir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					list.add(file);
				}
			}
		}
		java.util.Collections.sort(list, new java.util.Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		return list;
	}

	/** Stops the running downloads. */
	public synchronized void release() {
		if (mPool != null) {
			mPool.shutdownNow();
			mPool = null;
		}
	}
}
