/*
 * Static hooks that an app calls from its lifecycle, touch, key and permission callbacks to
 * collect analytics into AppConfig's static state through EventRecorder. onStop and onHomeKeyDown
 * end the session and stamp lastLeaveTime. onResume starts a new session when the old one is
 * inactive and at least 30 seconds have passed, moves the current page to "previous" and records
 * the enter time. onPause then records the visit and touch positions, may take a screenshot and
 * clears the touches, so onResume has to run before onPause for the same page. Most methods
 * swallow any exception.
 */
package com.cn21.ued.apm.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.cn21.ued.apm.config.AppConfig;
import com.cn21.ued.apm.instrumentation.DataCodec;
import com.cn21.ued.apm.service.ApmServiceManager;
import com.cn21.ued.apm.service.EventRecorder;
import com.cn21.ued.apm.util.sysinfo.EmulatorDetector;

import java.util.Date;
import java.util.List;
import java.util.Properties;

public class UEDAgent {
	private static String TAG;

	static {
		TAG = UEDAgent.class.getName();
	}

	//收集动作事件(坐标)
	public static void dispatchTouchEvent(MotionEvent event) {
		try {
			// Only finger-down events count, each stored as "x,y" and joined with ':'. A tap at
			// (10.0,20.0) followed by one at (5.0,6.0) gives "10.0,20.0:5.0,6.0".
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				String pos = event.getX() + "," + event.getY();
				if (StringUtil.isEmpty(AppConfig.touchPositions)) {
					AppConfig.touchPositions = pos;
				} else {
					AppConfig.touchPositions = AppConfig.touchPositions + ":" + pos;
				}
			}
		} catch (Exception e) {
		}
	}
	
	//获取电量
	public static void getBattery(Context context){
		try{
			// Registering with a null receiver returns the last sticky battery intent without
			// subscribing. The percentage is integer arithmetic: level 45 of scale 100 gives
			// "45%", and level 1 of scale 3 gives "33%".
			Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
			AppConfig.batteryLevel = String.valueOf(level*100/scale)+"%";
			
		}catch(Exception e){
			
		}
	}
	
	//添加http事件
	public static void httpReport(Context context,Date operaTime, String url, String contentLength, String httpMethod,
			String timeOutInterval, String statusCode, String field, String characteristics,
			String error, String totalTime) {
		try {
			EventRecorder.addHttpRecord(operaTime, url, contentLength, httpMethod, timeOutInterval, statusCode, field, characteristics, error, totalTime);
			AppConfig.recordEvent(context, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		} catch (Exception e) {
		}
	}

	//初始化
	public static void init(Context context) {
		// Only the first context passed in is kept; later calls do not replace it.
		if (AppConfig.appContext == null) {
			AppConfig.appContext = context;
		}
		try {
			AppConfig.recordEvent(context, "init \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u07f3\ufffd");
			// onError is what initialises the ApmServiceManager singleton, and the battery level
			// is read once here.
			onError(context);
			getBattery(context);
		} catch (Exception e) {
		}
	}
	
	//判断程序是否在前台运行
	public static boolean isAppOnForeground(Context context) {
		boolean isOnForeground = false;
		try{
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			String packageName = context.getPackageName();
	
			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
			// getRunningAppProcesses can return null, which is treated as not in the foreground.
			if (appProcesses == null) {
				return false;
			}
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				// Only a process whose name exactly equals the package name counts, so a separate
				// process such as "pkg:remote" never matches.
				if (appProcess.processName.equals(packageName)
						&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					isOnForeground = true;
					break;
				}
			}			
		}catch(Exception e){		}
		return isOnForeground;
	}

	public static void onCreate(Context context) {
	}

	public static void onError(Context context) {
		try {
			ApmServiceManager manager = ApmServiceManager.getInstance();
			manager.init(context);
		} catch (Exception e) {
		}
	}

	//home键返回匹配
	public static void onHomeKeyDown(int keyCode, KeyEvent event) {
		// Ends the session and stamps the leave time, so a resume 30 seconds or more later starts
		// a new session.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			AppConfig.sessionActive = false;
			AppConfig.lastLeaveTime = System.currentTimeMillis();
			
			AppConfig.sessionTag = "";

			AppConfig.prePageMark = null;
			AppConfig.prePageName = "";
		}
	}

	/**
	 * @description onPause事件
	 * @param context Activity上下文
	 */
	public static void onPause(Context context) {
		try{
			uploadUbAndUe(context);
		}catch(Exception e){
			ApmLogger.info(TAG, "UEDAgent onPause() exception");
		}
	}

	public static void onPause(Context context, String pageName) {
		// The name is set before the upload so that the visit record carries it.
		AppConfig.currentPageName = pageName;
		onPause(context);
	}

	/**
	 * @description onRequestPermissionsResult事件
	 * @param context Activity上下文
	 * @param requestCode 请求码
	 * @param permissions 权限列表
	 * @param grantResults 响应码
	 */
	public static void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
		// Code 1 re-records the init event once the permission check passes, and code 2 retries
		// the upload. Either way, context must be an Activity, or the cast throws out of this
		// method.
		switch (requestCode) {
			case 1: {
				if (DataCodec.checkPermission((Activity) context)) {
					AppConfig.recordEvent(context, "init \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u07f3\ufffd");
				} else {
					Toast.makeText(context, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03b4\ufffd\ufffd\u0228", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case 2: {
				if (DataCodec.checkPermission((Activity) context)) {
					uploadUbAndUe(context);
				} else {
					Toast.makeText(context, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03b4\ufffd\ufffd\u0228", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * @description onResume事件
	 * @param context Activity上下文
	 */
	public static void onResume(Context context) {
		try{
			long curTime = System.currentTimeMillis();
			// A new session starts only if the old one is inactive. Left at 0 ms and resumed at
			// 29,999 ms keeps the old session; resumed at 30,000 ms starts a new one.
			if (!AppConfig.sessionActive && (curTime - AppConfig.lastLeaveTime >= 30 * 1000)) {
				//构造session标识，表示一段连续的活动，中间的间隔不得超过30秒
				AppConfig.sessionTag = "";

				//构造新的ub标记，表示进入时的第一次ub
				AppConfig.isFirstUb = true;

				//新的活动session开始
				AppConfig.sessionActive = true;
			}
			ApmServiceManager.startService(context.getApplicationContext());
	
			// Current values move to "previous" before they are overwritten, so each visit record
			// names the page it came from.
			AppConfig.prePageMark = AppConfig.currentPageMark;
			AppConfig.prePageName = AppConfig.currentPageName;
	
			AppConfig.currentPageMark = context.getClass().getName();
			AppConfig.enterTime = StringUtil.formatDate(new Date());
		}catch(Exception e){
		}
	}

	public static void onResume(Context context, String pageName) {
		// onResume first moves the current page's name to the previous one.
		onResume(context);
		// Assigned after the call, so pageName becomes the current name rather than being shifted
		// to previous.
		AppConfig.currentPageName = pageName;
	}

	public static void onStop(Context context) {
		try{
			// The session ends only when no process of this app is in the foreground, so switching
			// between the app's own activities keeps it active.
			if (!isAppOnForeground(context)) {
				AppConfig.sessionActive = false;
				AppConfig.lastLeaveTime = System.currentTimeMillis();
			}			
		}catch(Exception e){
			
		}
	}

	public static void setUserId(String userId) {
		AppConfig.userId = userId;
	}

	/**
	 * @param context  Activity上下文
	 * @param eventId   The  KV事件标识。
	 * @param properties A Properties of key-value attributes.
	 */
	public static void trackCustomBeginKVEvent(Context context, String eventId, Properties properties) {
		try{
			// A null id becomes "" and is ignored. A second begin for the same id overwrites the
			// first start time.
			eventId = StringUtil.valueOrDefault(eventId, "");
			if(! StringUtil.isEmpty(eventId)){
				AppConfig.kvBeginTimes.put(eventId, DataCodec.currentTimeString());
			}
		}catch(Exception e){
			
		}
	}

	public static void trackCustomEndKVEvent(Context context, String eventId, Properties properties) {
		try{
			eventId = StringUtil.valueOrDefault(eventId, "");
			if(! StringUtil.isEmpty(eventId)){
				String startTime = (String) AppConfig.kvBeginTimes.get(eventId);
				String endTime = DataCodec.currentTimeString();
				// An end without a recorded begin is dropped. The begin time is not removed, so a
				// later end for the same id reuses it.
				if (!StringUtil.isEmpty(startTime)) {
					EventRecorder.addKvEventRecord(eventId, properties, startTime, endTime);
					AppConfig.recordEvent(context, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				}
			}
		}catch(Exception e){
			
		}
	}

	/**
	 * @param context Activity上下文
	 * @param eventId KV 事件标识
	 * @param properties A Properties of key-value attributes.
	 */
	public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
		try{
			eventId = StringUtil.valueOrDefault(eventId, "");
			if(! StringUtil.isEmpty(eventId)){
				// Invalid properties are replaced by an empty set, and the start and end times are
				// the same instant.
				if(DataCodec.isInvalidProperties(properties)){
					properties = new Properties();
				}
				String now = DataCodec.currentTimeString();
				EventRecorder.addKvEventRecord(eventId, properties, now, now);
				AppConfig.recordEvent(context, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			}
		}catch(Exception e){
			
		}
	}
	
	private static void uploadUbAndUe(Context context) {
		// Everything depends on this permission check; without it nothing is recorded and the
		// touch list keeps growing.
		if (DataCodec.checkPermission((Activity) context)) {
			AppConfig.leaveTime = StringUtil.formatDate(new Date());
			EventRecorder.addUbRecord(
					AppConfig.currentPageMark,
					AppConfig.currentPageName,
					AppConfig.prePageMark,
					AppConfig.prePageName,
					new Date(),
					AppConfig.enterTime,
					AppConfig.leaveTime
			);
			EventRecorder.addPageTagRecord(
					AppConfig.currentPageMark,
					AppConfig.currentPageName,
					AppConfig.touchPositions,
					new Date()
			);

			AppConfig.recordEvent(context, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");

			try {
				ApmLogger.debug(TAG, AppInfoUtil.isAppForeground(context));
				ApmLogger.debug(TAG, !EmulatorDetector.isEmulator());
				ApmLogger.debug(TAG, AppConfig.appChannel.equals(AppInfoUtil.getMetaData(context, "UED_APM_APP_CHANNEL")));
				ApmLogger.debug(TAG, !ActivityUtil.isExcludedActivity(context, AppConfig.currentPageMark, null));
				// A screenshot is taken only if the app is in the foreground, is not running on an
				// emulator, has a channel meta-data value equal to AppConfig.appChannel, and the
				// page is not excluded. The debug lines above log each of these conditions
				// separately.
				if (AppInfoUtil.isAppForeground(context) &&
						!EmulatorDetector.isEmulator() &&
						AppConfig.appChannel.equals(AppInfoUtil.getMetaData(context, "UED_APM_APP_CHANNEL")) &&
						!ActivityUtil.isExcludedActivity(context, AppConfig.currentPageMark, null)) {
					ApmLogger.info(TAG, "screen shot...");
					DataCodec.takeScreenshot((Activity) context, AppConfig.currentPageMark);
				}
			} catch (Exception e) {
			}
			// Cleared after the upload so the next page's touch record starts empty.
			AppConfig.touchPositions = "";
		}
	}


}
