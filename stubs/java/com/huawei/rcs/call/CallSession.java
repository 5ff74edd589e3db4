/*
 * Stand-in for the RCS SDK's call session (a calling service; vendor SDK, not served here). A
 * session reports each change by local broadcast with the session under "call_session": status
 * STATUS_CHANGED (new_status 2 ringing, 4 talking, 0 ended), TYPE_CHANGED, TYPE_CHANGE_INVITATION,
 * TYPE_CHANGE_REJECTED, VIDEO_STREAM_ARRIVED and CAMERA_STARTED. The far end is simulated: it
 * answers an outgoing call and accepts an added video after PEER_DELAY_MS.
 */
package com.huawei.rcs.call;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.rcs.RcsStandIn;

import java.io.Serializable;

public class CallSession implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String ACTION_PREFIX = "com.huawei.rcs.call.";
	public static final int TYPE_AUDIO = 0;
	public static final int TYPE_VIDEO = 1;
	public static final int STATUS_IDLE = 0;
	public static final int STATUS_ALERTING = 2;
	public static final int STATUS_TALKING = 4;
	static final long PEER_DELAY_MS = 1000;
	private static long mNextId = 1;

	/** The other end of a call. */
	public static class Peer implements Serializable {
		private static final long serialVersionUID = 1L;
		private final String number;

		Peer(String number) {
			this.number = number;
		}

		public String getNumber() {
			return number;
		}
	}

	private final long sessionId;
	private final Peer peer;
	private final long occurDate;
	private int type;
	private int status = STATUS_ALERTING;

	/** A new call with the number, kept by CallApi until it ends. */
	CallSession(String number, int type) {
		synchronized (CallSession.class) {
			this.sessionId = mNextId++;
		}
		this.peer = new Peer(number);
		this.type = type;
		this.occurDate = System.currentTimeMillis();
		CallApi.add(this);
	}

	public long getSessionId() {
		return sessionId;
	}

	public Peer getPeer() {
		return peer;
	}

	public int getType() {
		return type;
	}

	public long getOccurDate() {
		return occurDate;
	}

	int getStatus() {
		return status;
	}

	/** 0 when the call could be placed, 1 for an empty number. */
	public int getErrCode() {
		return TextUtils.isEmpty(peer.getNumber()) ? 1 : 0;
	}

	public void accept(int type) {
		this.type = type;
		talk();
	}

	public void terminate() {
		setStatus(STATUS_IDLE, 0);
		CallApi.remove(this);
	}

	/** The microphone is a device: nothing to switch here. */
	public void mute() {
	}

	public void unMute() {
	}

	public boolean isAbleToAddVideo() {
		return status == STATUS_TALKING && type == TYPE_AUDIO;
	}

	/** Asks the peer for video; it accepts after PEER_DELAY_MS. */
	public void addVideo() {
		if (isAbleToAddVideo()) {
			type = TYPE_VIDEO;
			Intent changed = intent("TYPE_CHANGED");
			changed.putExtra("new_type", TYPE_VIDEO);
			RcsStandIn.broadcast(changed, PEER_DELAY_MS);
			RcsStandIn.broadcast(intent("VIDEO_STREAM_ARRIVED"), PEER_DELAY_MS);
		}
	}

	public void acceptAddVideo() {
		type = TYPE_VIDEO;
		Intent changed = intent("TYPE_CHANGED");
		changed.putExtra("new_type", TYPE_VIDEO);
		RcsStandIn.broadcast(changed, 0);
	}

	public void rejectAddVideo() {
		RcsStandIn.broadcast(intent("TYPE_CHANGE_REJECTED"), 0);
	}

	/** The video windows are the app's SurfaceViews: nothing to show here. */
	public void showVideoWindow() {
	}

	public void hideVideoWindow() {
	}

	/** Called when the peer answers or the user accepts. */
	void talk() {
		setStatus(STATUS_TALKING, 0);
		if (type != TYPE_AUDIO) {
			RcsStandIn.broadcast(intent("CAMERA_STARTED"), 0);
			RcsStandIn.broadcast(intent("VIDEO_STREAM_ARRIVED"), 0);
		}
	}

	void setStatus(int newStatus, long delayMs) {
		int old = status;
		status = newStatus;
		Intent intent = intent("STATUS_CHANGED");
		intent.putExtra("old_status", old);
		intent.putExtra("new_status", newStatus);
		RcsStandIn.broadcast(intent, delayMs);
	}

	Intent intent(String action) {
		Intent intent = new Intent(ACTION_PREFIX + action);
		intent.putExtra("call_session", this);
		return intent;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CallSession && ((CallSession) o).sessionId == sessionId;
	}

	@Override
	public int hashCode() {
		return (int) sessionId;
	}
}
