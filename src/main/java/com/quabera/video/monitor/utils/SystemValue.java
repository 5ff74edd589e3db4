package com.quabera.video.monitor.utils;

/** The user's current camera (its device id), as GetUserCurCameraInfo found it. */
public class SystemValue {
	public static String deviceId = "";
}
