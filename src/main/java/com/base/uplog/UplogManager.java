/*
 * Builds pipe-separated log records for user actions such as registering, logging in, browsing,
 * searching, sharing, rating, listening and playing. Each record goes to the shared UplogThread
 * queue with a server path that names the action. Methods that send call init first, which starts
 * the sender once with the uplog_ip and uplog_port parameters or built-in defaults. sendBrowse
 * saves the current two category levels and title in static fields, and the share, store, rate,
 * listen and play records later repeat them, so those fields stay empty until a browse has been
 * sent. sendListen keeps its start time between calls.
 */
package com.base.uplog;

import android.text.TextUtils;
import android.util.Log;

import com.base.application.MyApplication;
import com.base.util.DateUtils;
import com.base.util.NetWorkUtil;
import com.jalnotor.sdk.epg.EPGBean;
import com.jalnotor.sdk.media.MediaBean;
import com.jalnotor.sdk.param.DefaultParam;
import com.jalnotor.sdk.param.Parameter;
import com.jalnotor.sdk.soap.SoapClient;
import com.quabera.data.net.ResBean;

/**
 * 日志上报管理类
 */
public class UplogManager {

	/**
	 * Field separator inside every record; values are appended as they are, so the server reads
	 * fields by position.
	 */
	public static final String SPLIT_STRING = "|";

	private static final String TAG = "UplogManager";
	private static long startPlayTime = 0;
	/**
	 * Start of the current listening session in milliseconds; 0 means no session is open.
	 */
	private static long mStartListenTime = 0;
	/**
	 * Both values are read once when the class loads and fall back to the defaults when the
	 * parameter is missing; a non-numeric uplog_port makes parseInt throw during class
	 * initialization.
	 */
	private static String ip = Parameter.get("uplog_ip") != null ? Parameter.get("uplog_ip") : "203.0.113.10";
	private static int port = Parameter.get("uplog_port") != null ? Integer.parseInt(Parameter.get("uplog_port")) : 6500;

	/**
	 * Set by the first init call and null until then, so sendAction is only reached after init.
	 */
	private static UplogThread mUplogThread = null;

	/**
	 * Category levels and title from the latest sendBrowse call; empty until then and repeated by
	 * later records.
	 */
	private static String mFirst = "";
	private static String mSecond = "";
	private static String mName = "";
	/**
	 * Title chosen by the latest sendPlay call, readable from outside the class.
	 */
	public static String lastName = "";
	private static final String CMD_REGISTER = "/clent/info/register";// 注册
	private static final String CMD_LOGIN = "/clent/info/login";// 登录
	private static final String CMD_BROWSE = "/clent/info/browse";// 浏览
	private static final String CMD_PLAYER = "/clent/info/player";// 播放
	private static final String CMD_BINDING = "/clent/info/binding";// 绑定
	private static final String CMD_SEARCH = "/clent/info/search";// 搜索
	private static final String CMD_RATE = "/clent/info/rate";// 评分
	private static final String CMD_SHARE = "/clent/info/share";// 分享
	private static final String CMD_STORE = "/clent/info/store";// 收藏
	private static final String CMD_LISTEN = "/clent/info/listen";// 收听
	private static final String CMD_MULTISCREEN = "/clent/info/multiscreen";// 多屏互动
	private static final String CMD_GET_STB_FAIL = "/clent/info/getstbfail";// 获取机顶盒失败
	private static final String CMD_YUYUE = "/clent/info/liveorder";// 频道预约
	private static final String CMD_TOUPING = "/clent/info/touping";// 投屏
	private static final String CMD_PLAYER_FAIL = "/clent/error/player";// 播放失败
	private static final String CMD_chystURL = "/clent/info/yst2url";// 地址转换
	private static final String CMD_chystURLEROR = "/clent/error/yst2url";// 地址转换错误

	private static void init() {
		// Only the first call gets the singleton and starts it; later calls do nothing, so the
		// address read at class load is used for the whole process.
		if (mUplogThread == null) {
			mUplogThread = UplogThread.getIntance();
			mUplogThread.init(ip, port);
		}
	}

	/**
	 * 发送注册日志
	 * 
	 * @param user
	 * @param mobile
	 *            为空时使用user
	 * @param registerCode
	 */
	public static void sendRegister(String user, String mobile,
			String registerCode) {
		init();
		if (user == null)
			user = "";
		if (mobile == null)
			mobile = "";
		if (registerCode == null)
			registerCode = "";
		// An empty mobile takes the user value, so the same value appears as the second and the
		// last field.
		if (TextUtils.isEmpty(mobile)) {
			mobile = user;
		}
		// Ten fields: user, mobile, app version, terminal id, network type, system version,
		// register code, address, model, mobile.
		StringBuffer bf = new StringBuffer();
		bf.append(user).append(SPLIT_STRING);
		bf.append(mobile).append(SPLIT_STRING);
		bf.append(MyApplication.APP_V).append(SPLIT_STRING);
		bf.append(UplogUtil.getTerminalId()).append(SPLIT_STRING);
		bf.append(NetWorkUtil.getNetWorkType()).append(SPLIT_STRING);
		bf.append(UplogUtil.getSystemVersion()).append(SPLIT_STRING);
		bf.append(registerCode).append(SPLIT_STRING);
		bf.append(MyApplication.getAddress()).append(SPLIT_STRING);
		bf.append(UplogUtil.getSystemModel()).append(SPLIT_STRING);
		bf.append(mobile);
		Log.i(TAG, "sendRegister " + bf.toString());
		mUplogThread.sendAction(CMD_REGISTER, bf.toString());
	}

	/**
	 * 发送登录日志，默认用户不上报
	 * 
	 * @param user
	 * @param mobile
	 *            为空时使用user
	 */
	public static void sendLogin(String user, String mobile) {
		// Logins by DefaultParam.user are not reported, and in that case init is not called
		// either.
		if (!DefaultParam.user.equals(user)) {
			init();
			if (user == null)
				user = "";
			if (mobile == null)
				mobile = "";
			if (TextUtils.isEmpty(mobile)) {
				mobile = user;
			}
			// Unlike register, login puts SoapClient.getOcs() sixth, the address seventh and the
			// system version eighth.
			StringBuffer bf = new StringBuffer();
			bf.append(user).append(SPLIT_STRING);
			bf.append(mobile).append(SPLIT_STRING);
			bf.append(MyApplication.APP_V).append(SPLIT_STRING);
			bf.append(UplogUtil.getTerminalId()).append(SPLIT_STRING);
			bf.append(NetWorkUtil.getNetWorkType()).append(SPLIT_STRING);
			bf.append(SoapClient.getOcs()).append(SPLIT_STRING);
			bf.append(MyApplication.getAddress()).append(SPLIT_STRING);
			bf.append(UplogUtil.getSystemVersion()).append(SPLIT_STRING);
			bf.append(UplogUtil.getSystemModel()).append(SPLIT_STRING);
			bf.append(mobile);
			Log.i(TAG, "sendLogin " + bf.toString());
			mUplogThread.sendAction(CMD_LOGIN, bf.toString());
		}
	}

	/**
	 * 发送浏览日志，并记录当前栏目供其他日志使用
	 * 
	 * @param first
	 * @param second
	 * @param name
	 * @param serial
	 * @param price
	 * @param mediaId
	 */
	public static void sendBrowse(String first, String second, String name,
			int serial, int price, String mediaId) {

		init();
		if (first == null)
			first = "";
		if (second == null)
			second = "";
		if (name == null)
			name = "";
		if (mediaId == null)
			mediaId = "";
		String bussiness = "";
		// Any price above 0 is labelled 收费; 0 or a negative price gives 免费.
		if (price > 0) {
			bussiness = "收费";
		} else {
			bussiness = "免费";
		}
		// Saved before the record is built, so later share, store, rate, listen and play records
		// report this browse's categories; sendPlay also falls back to mName when it has no title.
		mFirst = first;
		mSecond = second;
		mName = name;
		StringBuffer bf = new StringBuffer();
		// Starts with the user and address, where most other records put the user and the
		// getXjPassword value.
		bf.append(Parameter.getUser()).append(SPLIT_STRING);
		bf.append(MyApplication.getAddress()).append(SPLIT_STRING);
		bf.append(MyApplication.APP_V).append(SPLIT_STRING);
		bf.append(UplogUtil.getTerminalId()).append(SPLIT_STRING);
		bf.append(NetWorkUtil.getNetWorkType()).append(SPLIT_STRING);
		bf.append(first).append(SPLIT_STRING);
		bf.append(second).append(SPLIT_STRING);
		bf.append(name).append(SPLIT_STRING);
		bf.append(serial).append(SPLIT_STRING);
		bf.append(bussiness).append(SPLIT_STRING);
		bf.append(mediaId);
		Log.i(TAG, "sendBrowse " + bf.toString());
		mUplogThread.sendAction(CMD_BROWSE, bf.toString());
	}

	/**
	 * 发送搜索日志
	 * 
	 * @param search
	 * @param result
	 * @param type
	 */
	public static void sendSearch(String search, int result, int type) {

		init();
		if (search == null)
			search = "";
		// Eight fields: user, getXjPassword value, app version, terminal id, network type, search
		// text, result count and type.
		StringBuffer bf = new StringBuffer();
		bf.append(Parameter.getUser()).append(SPLIT_STRING);
		bf.append(Parameter.getXjPassword()).append(SPLIT_STRING);
		bf.append(MyApplication.APP_V).append(SPLIT_STRING);
		bf.append(UplogUtil.getTerminalId()).append(SPLIT_STRING);
		bf.append(NetWorkUtil.getNetWorkType()).append(SPLIT_STRING);
		bf.append(search).append(SPLIT_STRING);
		bf.append(result).append(SPLIT_STRING);
		bf.append(type);
		Log.i(TAG, "sendSearch");
		mUplogThread.sendAction(CMD_SEARCH, bf.toString());
	}

	/**
	 * 发送分享日志
	 * 
	 * @param name
	 * @param serial
	 * @param price
	 * @param mediaId
	 * @param type
	 */
	public static void sendShare(String name, int serial, int price,
			String mediaId, String type) {

		init();
		if (name == null)
			name = "";
		if (mediaId == null)
			mediaId = "";
		if (type == null)
			type = "";
		// Same paid or free rule as sendBrowse: a price above 0 gives 收费.
		String bussiness = "";
		if (price > 0) {
			bussiness = "收费";
		} else {
			bussiness = "免费";
		}
		StringBuffer bf = new StringBuffer();
		bf.append(Parameter.getUser()).append(SPLIT_STRING);
		bf.append(Parameter.getXjPassword()).append(SPLIT_STRING);
		bf.append(MyApplication.APP_V).append(SPLIT_STRING);
		bf.append(UplogUtil.getTerminalId()).append(SPLIT_STRING);
		bf.append(NetWorkUtil.getNetWorkType()).append(SPLIT_STRING);
		// The categories come from the last browse, not from the arguments.
		bf.append(mFirst).append(SPLIT_STRING);
		bf.append(mSecond).append(SPLIT_STRING);
		bf.append(name).append(SPLIT_STRING);
		bf.append(serial).append(SPLIT_STRING);
		bf.append(bussiness).append(SPLIT_STRING);
		bf.append(mediaId).append(SPLIT_STRING);
		bf.append(type);
		Log.i(TAG, "sendShare");
		mUplogThread.sendAction(CMD_SHARE, bf.toString());
	}

	/**
	 * 发送收藏日志
	 * 
	 * @param name
	 * @param mediaId
	 * @param operateType
	 */
	public static void sendStore(String name, String mediaId, String operateType) {
		init();
		if (name == null)
			name = "";
		// mediaId and operateType are appended without a null check, so a null shows up in the
		// record as the text null.
		StringBuffer bf = new StringBuffer();
		bf.append(Parameter.getUser()).append(SPLIT_STRING);
		bf.append(Parameter.getXjPassword()).append(SPLIT_STRING);
		bf.append(MyApplication.APP_V).append(SPLIT_STRING);
		bf.append(UplogUtil.getTerminalId()).append(SPLIT_STRING);
		bf.append(NetWorkUtil.getNetWorkType()).append(SPLIT_STRING);
		bf.append(mFirst).append(SPLIT_STRING);
		bf.append(mSecond).append(SPLIT_STRING);
		bf.append(name).append(SPLIT_STRING);
		bf.append(mediaId).append(SPLIT_STRING);
		bf.append(operateType);
		Log.i(TAG, "sendStore");
		mUplogThread.sendAction(CMD_STORE, bf.toString());
	}

	/**
	 * 发送预约日志
	 * 
	 * @param orderName
	 * @param tvChannel
	 * @param playTime
	 * @param operateType
	 */
	public static void sendYuyue(String orderName, String tvChannel,
			long playTime, int operateType) {
		init();
		if (orderName == null)
			orderName = "";
		if (tvChannel == null)
			tvChannel = "";
		StringBuffer bf = new StringBuffer();
		bf.append(Parameter.getUser()).append(SPLIT_STRING);
		bf.append(Parameter.getXjPassword()).append(SPLIT_STRING);
		bf.append(MyApplication.APP_V).append(SPLIT_STRING);
		bf.append(UplogUtil.getTerminalId()).append(SPLIT_STRING);
		bf.append(NetWorkUtil.getNetWorkType()).append(SPLIT_STRING);
		bf.append(orderName).append(SPLIT_STRING);
		bf.append(tvChannel).append(SPLIT_STRING);
		// playTime is a millisecond time, written as yyyyMMddHHmmss by DateUtils.MSToDate.
		bf.append(DateUtils.MSToDate(playTime, "yyyyMMddHHmmss"))
				.append(SPLIT_STRING);
		bf.append(operateType);
		Log.i(TAG, "sendYuyue");
		mUplogThread.sendAction(CMD_YUYUE, bf.toString());
	}

	/**
	 * 点播投屏，不上报
	 */
	public static void sendTouping(String name, int serial, String mediaId, int state) {
	}

	/**
	 * 机顶盒绑定日志上报
	 * 
	 * @param stbId
	 * @param stbUserId
	 * @param operateType
	 */
	public static void sendBind(String stbId, String stbUserId, int operateType) {
		init();
		if (stbId == null)
			stbId = "";
		if (stbUserId == null)
			stbUserId = "";
		// Shorter layout with no user, version or network fields: getXjPassword value, system
		// time, box id, box user id, operation.
		StringBuffer bf = new StringBuffer();
		bf.append(Parameter.getXjPassword()).append(SPLIT_STRING);
		bf.append(UplogUtil.getSytemTime()).append(SPLIT_STRING);
		bf.append(stbId).append(SPLIT_STRING);
		bf.append(stbUserId).append(SPLIT_STRING);
		bf.append(operateType);
		Log.i(TAG, "sendBind");
		mUplogThread.sendAction(CMD_BINDING, bf.toString());
	}

	/**
	 * 用户对节目进行打分
	 * 
	 * @param mediaName
	 * @param serial
	 * @param mediaID
	 * @param beforeScore
	 * @param afterScore
	 */
	public static void sendRate(String mediaName, int serial, String mediaID,
			String beforeScore, String afterScore) {
		init();
		if (mediaName == null)
			mediaName = "";
		if (mediaID == null)
			mediaID = "";
		if (beforeScore == null)
			beforeScore = "";
		if (afterScore == null)
			afterScore = "";
		StringBuffer bf = new StringBuffer();
		bf.append(Parameter.getUser()).append(SPLIT_STRING);
		bf.append(Parameter.getXjPassword()).append(SPLIT_STRING);
		bf.append(MyApplication.APP_V).append(SPLIT_STRING);
		bf.append(UplogUtil.getTerminalId()).append(SPLIT_STRING);
		bf.append(NetWorkUtil.getNetWorkType()).append(SPLIT_STRING);
		bf.append(mFirst).append(SPLIT_STRING);
		bf.append(mSecond).append(SPLIT_STRING);
		bf.append(mediaName).append(SPLIT_STRING);
		bf.append(serial).append(SPLIT_STRING);
		bf.append(mediaID).append(SPLIT_STRING);
		bf.append(beforeScore).append(SPLIT_STRING);
		bf.append(afterScore);
		Log.i(TAG, "sendRate");
		mUplogThread.sendAction(CMD_RATE, bf.toString());
	}

	/**
	 * 收听日志，status为1时开始计时，其他状态上报收听时长
	 * 
	 * @param mediaName
	 * @param serial
	 * @param mediaID
	 * @param status
	 */
	public static void sendListen(String mediaName, int serial, String mediaID,
			int status) {
		init();
		if (mediaName == null)
			mediaName = "";
		if (mediaID == null)
			mediaID = "";
		int time = 0;
		// Status 1 opens a session and still sends a record with time 0; any other status closes
		// the session.
		if (status == 1) {
			mStartListenTime = System.currentTimeMillis();
		} else {
			// A close without an open session sends nothing.
			if (mStartListenTime == 0) {
				return;
			}
			// Whole seconds, truncated: a start at 10000 ms and a close at 75500 ms gives 65.
			time = (int) ((System.currentTimeMillis() - mStartListenTime) / 1000);
			// Reset so that a repeated close is dropped by the check above.
			mStartListenTime = 0;
		}
		StringBuffer bf = new StringBuffer();
		bf.append(Parameter.getUser()).append(SPLIT_STRING);
		bf.append(Parameter.getXjPassword()).append(SPLIT_STRING);
		bf.append(MyApplication.APP_V).append(SPLIT_STRING);
		bf.append(UplogUtil.getTerminalId()).append(SPLIT_STRING);
		bf.append(NetWorkUtil.getNetWorkType()).append(SPLIT_STRING);
		bf.append(mFirst).append(SPLIT_STRING);
		bf.append(mSecond).append(SPLIT_STRING);
		bf.append(mediaName).append(SPLIT_STRING);
		bf.append(serial).append(SPLIT_STRING);
		bf.append(mediaID).append(SPLIT_STRING);
		bf.append(status).append(SPLIT_STRING);
		bf.append(time);
		Log.i(TAG, "sendListen");
		mUplogThread.sendAction(CMD_LISTEN, bf.toString());
	}

	/**
	 * 多屏互动
	 * 
	 * @param startTime
	 * @param column1
	 * @param column2
	 * @param column3
	 * @param column4
	 * @param endTime
	 */
	public static void sendMulti(long startTime, String column1, String column2,
			String column3, String column4, long endTime) {
		init();
		if (column1 == null)
			column1 = "";
		if (column2 == null)
			column2 = "";
		if (column3 == null)
			column3 = "";
		if (column4 == null)
			column4 = "";
		int time = 0;
		// The duration stays 0 when endTime is not after startTime; for example, 1000 and 31999 ms
		// give 30 seconds.
		if (endTime > startTime) {
			time = (int) ((endTime - startTime) / 1000);
		}
		StringBuffer bf = new StringBuffer();
		// Like the bind record, this one starts with the getXjPassword value and has no user
		// field.
		bf.append(Parameter.getXjPassword()).append(SPLIT_STRING);
		bf.append(DateUtils.MSToDate(startTime, "yyyyMMddHHmmss")).append(
				SPLIT_STRING);
		bf.append(column1).append(SPLIT_STRING);
		bf.append(column2).append(SPLIT_STRING);
		bf.append(column3).append(SPLIT_STRING);
		bf.append(column4).append(SPLIT_STRING);
		bf.append(DateUtils.MSToDate(endTime, "yyyyMMddHHmmss")).append(
				SPLIT_STRING);
		bf.append(time);
		Log.i(TAG, "sendMulti");
		mUplogThread.sendAction(CMD_MULTISCREEN, bf.toString());
	}

	/**
	 * 播放日志上报
	 * 
	 * @param media
	 * @param serial
	 * @param curpos
	 * @param duration
	 * @param epgBean
	 *            回看节目，为空时按直播或点播处理
	 * @param playAllTime
	 *            播放总时长(毫秒)
	 * @param playAllFlow
	 *            流量
	 */
	public static void sendPlay(MediaBean media, int serial, int curpos,
			int duration, EPGBean epgBean, long playAllTime, long playAllFlow) {
		// A null media sends nothing and does not call init.
		if (media != null) {
			init();
			String name = media.getTitle();
			// Title order: the EPG title whenever an EPG item is given, even if it is empty, else
			// the media title; an empty result falls back to mName from the last browse.
			if (epgBean != null) {
				name = epgBean.getTitle();
			}
			if (TextUtils.isEmpty(name)) {
				name = mName;
			}
			// 播放日志中的节目名称
			lastName = name;
			String bussiness = "";
			// Same price rule as sendBrowse, written the other way round: 0 or less gives 免费.
			if (media.getPrice() <= 0) {
				bussiness = "免费";
			} else {
				bussiness = "收费";
			}
			String type = "点播";
			// When getMeta() is 0 the type is 回看 if an EPG item is given and 直播 if not; any other
			// value keeps 点播.
			if (media.getMeta() == 0) {
				if (epgBean != null) {
					type = "回看";
				} else {
					type = "直播";
				}
			}
			// Milliseconds become whole seconds, truncated: 90500 gives 90.
			int playTime = (int) (playAllTime / 1000);
			StringBuffer bf = new StringBuffer();
			bf.append(Parameter.getUser()).append(SPLIT_STRING);
			bf.append(Parameter.getXjPassword()).append(SPLIT_STRING);
			bf.append(MyApplication.APP_V).append(SPLIT_STRING);
			bf.append(UplogUtil.getTerminalId()).append(SPLIT_STRING);
			bf.append(NetWorkUtil.getNetWorkType()).append(SPLIT_STRING);
			bf.append(mFirst).append(SPLIT_STRING);
			bf.append(mSecond).append(SPLIT_STRING);
			if (epgBean != null && !TextUtils.isEmpty(epgBean.getTitle())) {
				bf.append(epgBean.getTitle()).append(SPLIT_STRING);
			} else {
				bf.append(name).append(SPLIT_STRING);
			}
			bf.append(serial).append(SPLIT_STRING);
			bf.append(bussiness).append(SPLIT_STRING);
			bf.append(type).append(SPLIT_STRING);
			bf.append(playTime).append(SPLIT_STRING);
			bf.append(duration).append(SPLIT_STRING);
			bf.append(media.getId()).append(SPLIT_STRING);
			// A literal null text fills this position ahead of the flow value.
			bf.append("null").append(SPLIT_STRING);
			bf.append("" + playAllFlow);
			Log.i(TAG, "sendPlay");
			mUplogThread.sendAction(CMD_PLAYER, bf.toString());
			// Clears the time recorded by startPlay once the record is queued.
			startPlayTime = 0;
		}
	}

	/**
	 * 记录开始播放时间
	 */
	public static void startPlay() {
		startPlayTime = System.currentTimeMillis();
	}

	/**
	 * 上报获取机顶盒失败原因
	 * 
	 * @param bean
	 */
	public static void sendGetStbFail(ResBean bean) {
		// A null bean is reported as 服务器异常 with code 0; init runs only after this filtering, so
		// the cases that return early never start the sender.
		String msg = "";
		int code = 0;
		if (bean == null) {
			msg = "服务器异常";
		} else {
			// An exception here, for example a 200 with a null resultObj, is swallowed, and the
			// record is still sent with whatever msg and code were set.
			try {
				// Any status other than 200 and 402 is reported with its code and the result text,
				// or with an empty message when resultObj is null.
				if (bean != null && (bean.statusCode != 200)
						&& (bean.statusCode != 402)) {
					if (bean.resultObj != null) {
						msg = bean.resultObj.toString();
					}
					code = bean.statusCode;
				} else if (bean.statusCode == 200) {
					// A 200 that carries a non-empty StbUseId counts as success and is not
					// reported; otherwise the whole result is sent with code 200.
					if (!TextUtils.isEmpty(bean.resultObj.optString("StbUseId"))) {
						return;
					}
					msg = bean.resultObj.toString();
					code = bean.statusCode;
				} else if (bean.statusCode == 402) {
					return;
				}
			} catch (Exception e) {
			}
		}
		init();
		StringBuffer bf = new StringBuffer();
		bf.append(Parameter.getUser()).append(SPLIT_STRING);
		bf.append(Parameter.getXjPassword()).append(SPLIT_STRING);

		// Layout: user, getXjPassword value, status code, message, system time, app version.
		bf.append(code).append(SPLIT_STRING);
		bf.append(msg).append(SPLIT_STRING);
		bf.append(UplogUtil.getSytemTime()).append(SPLIT_STRING);
		bf.append(MyApplication.APP_V);
		Log.i(TAG, "sendGetStbFail");
		mUplogThread.sendAction(CMD_GET_STB_FAIL, bf.toString());
	}
}
