/*
 * Stand-in for the RCS SDK's call API (a calling service and a camera; vendor SDK, not served
 * here). Calls are CallSession objects kept until they end; video views are plain SurfaceViews.
 * An incoming call is announced by the INVITATION local broadcast.
 */
package com.huawei.rcs.call;

import android.content.Context;
import android.view.SurfaceView;

import com.huawei.rcs.RcsStandIn;

import java.util.LinkedHashMap;

public class CallApi {
	private static final LinkedHashMap<Long, CallSession> mSessions = new LinkedHashMap<Long, CallSession>();
	private static int mCamera = 1;
	private static int mCameraRotate = 0;
	private static int mRenderRotate = 0;
	private static int mPauseMode = 0;

	public static void init(Context context) {
		RcsStandIn.setContext(context);
	}

	/**
	 * Every setting passed here is dropped in this stub.
	 */
	public static void setConfig(int key, int max, String value) {
	}

	static synchronized void add(CallSession session) {
		mSessions.put(session.getSessionId(), session);
	}

	static synchronized void remove(CallSession session) {
		mSessions.remove(session.getSessionId());
	}

	public static synchronized CallSession getCallSessionById(long id) {
		return mSessions.get(id);
	}

	/** The call being talked on, or null. */
	public static synchronized CallSession getForegroudCallSession() {
		for (CallSession session : mSessions.values()) {
			if (session.getStatus() == CallSession.STATUS_TALKING) {
				return session;
			}
		}
		return null;
	}

	public static CallSession initiateVideoCall(String number) {
		return initiate(number, CallSession.TYPE_VIDEO);
	}

	public static CallSession initiateAudioCall(String number) {
		return initiate(number, CallSession.TYPE_AUDIO);
	}

	private static CallSession initiate(String number, int type) {
		final CallSession session = new CallSession(number, type);
		if (session.getErrCode() == 0) {
			session.setStatus(CallSession.STATUS_ALERTING, 0);
			android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getCallSessionById(session.getSessionId()) != null) {
						session.talk();
					}
				}
			}, CallSession.PEER_DELAY_MS);
		} else {
			remove(session);
		}
		return session;
	}

	/** Announces a call from the number, as the network would. */
	public static CallSession receiveCall(String number, int type) {
		CallSession session = new CallSession(number, type);
		RcsStandIn.broadcast(session.intent("INVITATION"), 0);
		return session;
	}

	/**
	 * Fixed at two in this stub, whatever cameras the device has.
	 */
	public static int getCameraCount() {
		return 2;
	}

	public static synchronized int getCamera() {
		return mCamera;
	}

	public static synchronized void switchCamera() {
		mCamera = 1 - mCamera;
		CallSession session = getForegroudCallSession();
		if (session != null) {
			RcsStandIn.broadcast(session.intent("CAMERA_SWITCHED"), 0);
		}
	}

	public static synchronized int getCameraRotate() {
		return mCameraRotate;
	}

	public static synchronized void setCameraRotate(int rotate) {
		mCameraRotate = rotate;
	}

	public static synchronized void setVideoRenderRotate(int rotate) {
		mRenderRotate = rotate;
	}

	public static synchronized void setPauseMode(int mode) {
		mPauseMode = mode;
	}

	public static SurfaceView createRemoteVideoView(Context context) {
		return new SurfaceView(context);
	}

	public static SurfaceView createLocalVideoView(Context context) {
		return new SurfaceView(context);
	}

	public static void deleteLocalVideoView(SurfaceView view) {
	}

	public static void deleteRemoteVideoView(SurfaceView view) {
	}
}
