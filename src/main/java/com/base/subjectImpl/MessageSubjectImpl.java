/*
 * A single list of observers for the process. attach ignores null and duplicates, and notice calls
 * notifyEpgChange on each observer in attach order.
 */
package com.base.subjectImpl;

import com.base.observer.MessageObServer;

import java.util.ArrayList;
import java.util.List;

/** Hands an EPG template change to every attached observer. */
public class MessageSubjectImpl {
	private static final MessageSubjectImpl mInstance = new MessageSubjectImpl();
	private final List<MessageObServer> mObservers = new ArrayList<MessageObServer>();

	public static MessageSubjectImpl getMessageSubjectImplInstance() {
		return mInstance;
	}

	public synchronized void attach(MessageObServer observer) {
		if (observer != null && !mObservers.contains(observer)) {
			mObservers.add(observer);
		}
	}

	public synchronized void remove(MessageObServer observer) {
		mObservers.remove(observer);
	}

	public void notice(String epg) {
		MessageObServer[] observers;
		synchronized (this) {
			// Copied under the lock and called outside it, so observers can attach or remove
			// during a notice without breaking the loop.
			observers = mObservers.toArray(new MessageObServer[0]);
		}
		for (MessageObServer observer : observers) {
			observer.notifyEpgChange(epg);
		}
	}
}
