/*
 * query reads the contacts from CallLogDBManager on a new named thread and posts the list through
 * a main-looper Handler, so queryDone always runs on the main thread. Each call starts its own
 * thread, so results from several calls may arrive in any order.
 */
package com.quabera.ui.homesick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quabera.ui.homesick.calllog.db.CallLogDBManager;

import java.util.List;

/** Reads the stored contacts off the main thread and hands them back on it. */
public class ContactBeanManager {

	public interface queryComplete {
		void queryDone(List<ContactBean> list);
	}

	public static void query(final Context context, final queryComplete listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<ContactBean> list = CallLogDBManager.getInstance(context).getContactBeans();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						listener.queryDone(list);
					}
				});
			}
		}, "ContactBeanManager").start();
	}
}
