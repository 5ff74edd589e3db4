/*
 * Turns analytics events into one HashMap each and appends it to a static list in AppConfig, where
 * the records collect until other code reads them. Each of the four methods handles one event
 * kind: page visit, touch positions, key-value event or HTTP request. The map keys are the names
 * the fields are stored under.
 */
package com.cn21.ued.apm.service;

import com.cn21.ued.apm.config.AppConfig;
import com.cn21.ued.apm.util.ApmLogger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class EventRecorder {

	private static String TAG = EventRecorder.class.getName();
	//添加ub事件
	public static void addUbRecord(String pageMark, String pageName, String prePageMark, String prePageName, Date operaTime,
			String enterTime, String leaveTime) {
		Map<String, Object> record = new HashMap<String, Object>();
		record.put("pageMark", pageMark);
		record.put("pageName", pageName);
		record.put("prePageMark", prePageMark);
		record.put("prePageName", prePageName);
		record.put("operaTime", operaTime);
		record.put("enterTime", enterTime);
		record.put("leaveTime", leaveTime);

		// UEDAgent.onResume sets isFirstUb when a new session starts, so only the first page-visit
		// record of each session goes to firstUbRecords. Clearing the flag here sends later
		// records to ubRecords.
		if (AppConfig.isFirstUb) {
			AppConfig.isFirstUb = false;
			ApmLogger.info(TAG, "First UB: " + record.toString());
			AppConfig.firstUbRecords.add(record);
		} else {
			ApmLogger.info(TAG, "Normal UB: " + record.toString());
			AppConfig.ubRecords.add(record);
		}
	}

	//添加pagetag事件
	public static void addPageTagRecord(String pageMark, String pageName, String tagXY, Date operaTime) {
		Map<String, Object> record = new HashMap<String, Object>();
		record.put("pageMark", pageMark);
		record.put("pageName", pageName);
		record.put("tagXY", tagXY);
		record.put("operaTime", operaTime);

		// tagXY is the colon-separated touch list that UEDAgent.dispatchTouchEvent builds, such as
		// "10.0,20.0:5.0,6.0".
		AppConfig.pageTagRecords.add(record);
	}
	
	//添加kv事件
	public static void addKvEventRecord(String eventId, Properties properties, String startTime, String endTime) {
		Map<String, Object> record = new HashMap<String, Object>();
		record.put("eventId", eventId);
		record.put("properties", properties);
		// The start time is stored under the key "beginTime", not "startTime".
		record.put("beginTime", startTime);
		record.put("endTime", endTime);

		AppConfig.kvEventRecords.add(record);
	}

	//添加http事件
	public static void addHttpRecord(Date operaTime, String url, String httpBodyLength, String httpMethod,
			String timeOutInterval, String statusCode, String responseHeader, String responseBodyLength,
			String error, String totalTime) {
		
		Map<String, Object> record = new HashMap<String, Object>();
		record.put("operaTime", operaTime);
		record.put("url", url);
		record.put("httpBodyLength", httpBodyLength);
		record.put("httpMethod", httpMethod);
		record.put("timeOutInterval", timeOutInterval);
		record.put("statusCode", statusCode);
		record.put("responseHeader", responseHeader);
		record.put("responseBodyLength", responseBodyLength);
		record.put("error", error);
		record.put("totalTime", totalTime);

		// Every argument is stored as given, including nulls.
		AppConfig.httpRecords.add(record);
	}
	

}
