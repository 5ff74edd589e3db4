/*
 * Queues log records in memory and posts them to the log server from one background thread.
 * sendAction only appends an action path and body. The first init stores the address and starts
 * the loop; later calls only replace the address. Each pass posts the oldest record, then waits
 * one second if more remain or twenty seconds if the queue is empty.
 */
package com.base.uplog;

import com.base.util.UtilHttps;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UplogThread {

	public static final String TAG = "UplogThread";
	private static UplogThread mInstance = null;
	private List<UplogBean> mList = new CopyOnWriteArrayList<UplogBean>();
	private String mIp = "";
	private int mPort = 0;

	private boolean mRunning = true;
	private boolean mInited = false;

	private UplogThread() {

	}

	public static UplogThread getIntance() {
		if (mInstance == null) {
			mInstance = new UplogThread();
		}
		return mInstance;
	}

	public void sendAction(String act, String content) {
		mList.add(new UplogBean(act, content));
	}

	public void init(String ip, int port) {
		this.mIp = ip;
		this.mPort = port;
		if (!mInited) {
			mInited = true;
			startSend();
		}
	}

	// 后台线程逐条发送队列中的日志，队列为空时间隔更长
	private void startSend() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (mRunning) {
					synchronized (mList) {
						sendMsg();
						if (mList.size() > 0) {
							sleep(1000);
						} else {
							sleep(20000);
						}
					}
				}
			}
		}).start();

	}

	private void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void sendMsg() {
		if (mList.size() > 0) {
			UplogBean bean = mList.get(0);
			if (bean != null) {
				// Records leave in the order they were added, and the head is removed only after
				// executePost returns.
				String url = "http://" + mIp + ":" + mPort + bean.getAction();
				String content = bean.getContent();
				UtilHttps.executePost(url, content);
				mList.remove(0);
			}
		}
	}

}
