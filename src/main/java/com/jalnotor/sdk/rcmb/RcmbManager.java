package com.jalnotor.sdk.rcmb;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * RcmbDataUtil with a memory copy per page. init() loads the home page in the background once the
 * first login succeeded, so that the home tab finds it in memory.
 */
public class RcmbManager {
	private static final SparseArray<ArrayList<RcmbBean>> mMemory = new SparseArray<ArrayList<RcmbBean>>();

	public static void init() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				get(0);
			}
		}, "RcmbManager").start();
	}

	/** The memory copy, or a fetch when there is none. */
	public static ArrayList<RcmbBean> get(int id) {
		ArrayList<RcmbBean> list = getMemoryRcmbData(id);
		if (list != null) {
			return list;
		}
		list = RcmbDataUtil.get(id);
		if (list != null) {
			synchronized (mMemory) {
				mMemory.put(id, list);
			}
		}
		return list;
	}

	public static ArrayList<RcmbBean> getMemoryRcmbData(int id) {
		synchronized (mMemory) {
			return mMemory.get(id);
		}
	}
}
