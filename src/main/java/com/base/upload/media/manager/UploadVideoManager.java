package com.base.upload.media.manager;

import android.content.Context;
import android.util.Log;

import com.base.upload.db.UploadMediaBean;
import com.base.util.NetWorkUtil;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.util.HttpHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The upload queue for videos: each added file is sent to the upload server (UploadManager) as
 * the body of one POST, up to maxRunning at a time, with its progress kept in its bean. The list
 * keeps finished and failed uploads for the upload screen.
 */
public class UploadVideoManager {
	private static final String TAG = "UploadVideoManager";
	private static final UploadVideoManager mInstance = new UploadVideoManager("video");

	private final String mKind;
	private final List<UploadMediaBean> mList = new ArrayList<UploadMediaBean>();
	private ExecutorService mPool = null;
	private boolean mWifiOnly = false;
	private boolean mRetry = false;
	private String mTag = "";

	protected UploadVideoManager(String kind) {
		mKind = kind;
	}

	public static UploadVideoManager getUploadVideoManagerIntance() {
		return mInstance;
	}

	/**
	 * @param wifiOnly uploads start only on Wi-Fi (others fail at once)
	 * @param retry a failed upload is tried once more
	 * @param tag the folder the server files the uploads under
	 */
	public synchronized void init(Context context, int maxRunning, boolean wifiOnly, boolean retry, String tag) {
		if (mPool == null) {
			mPool = Executors.newFixedThreadPool(Math.max(1, maxRunning));
		}
		mWifiOnly = wifiOnly;
		mRetry = retry;
		mTag = tag;
	}

	/** Queues copies of the beans; a file already in the list is not queued twice. */
	public synchronized void addUploadMedia(List<UploadMediaBean> beans) {
		for (UploadMediaBean bean : new ArrayList<UploadMediaBean>(beans)) {
			if (mList.contains(bean)) {
				continue;
			}
			final UploadMediaBean item = new UploadMediaBean(bean.getPath(), bean.getTitle(), bean.getSize(), bean.getDuration());
			mList.add(item);
			if (mPool == null) {
				mPool = Executors.newFixedThreadPool(1);
			}
			mPool.execute(new Runnable() {
				@Override
				public void run() {
					boolean ok = upload(item);
					if (!ok && mRetry) {
						ok = upload(item);
					}
					item.setState(ok ? UploadMediaBean.STATE_DONE : UploadMediaBean.STATE_FAILED);
				}
			});
		}
	}

	public synchronized List<UploadMediaBean> getUploadList() {
		return new ArrayList<UploadMediaBean>(mList);
	}

	private boolean upload(UploadMediaBean item) {
		if (mWifiOnly && !"wifi".equals(NetWorkUtil.getNetWorkType())) {
			return false;
		}
		String url = UploadManager.getUploadUrl();
		if (url == null && UploadManager.getUploadServerInfo(Parameter.getUser())) {
			url = UploadManager.getUploadUrl();
		}
		if (url == null) {
			return false;
		}
		item.setState(UploadMediaBean.STATE_UPLOADING);
		item.setProgress(0);
		File file = new File(item.getPath());
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + "user="
					+ HttpHelper.encode(Parameter.getUser()) + "&kind=" + mKind + "&tag=" + HttpHelper.encode(mTag) + "&name="
					+ HttpHelper.encode(file.getName()) + "&title=" + HttpHelper.encode(item.getTitle()) + "&token="
					+ HttpHelper.encode(UploadManager.getUploadToken())).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setFixedLengthStreamingMode(file.length());
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			InputStream in = new FileInputStream(file);
			OutputStream out = conn.getOutputStream();
			byte[] buf = new byte[16 * 1024];
			long sent = 0;
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				sent += n;
				item.setProgress((int) (sent * 100 / Math.max(1, file.length())));
			}
			in.close();
			out.close();
			int code = conn.getResponseCode();
			conn.disconnect();
			return code == 200;
		} catch (Exception e) {
			Log.e(TAG, "upload " + item.getPath() + " " + e);
			return false;
		}
	}
}
