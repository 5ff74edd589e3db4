/*
 * Supplies compile-time constants and mutable static defaults for connection addresses,
 * credentials, device identity and playback options, with yes/no settings held as the strings true
 * or false. Static fields initialize top to bottom once when the class loads, so fields derived
 * from others capture the values present at that moment.
 */
package com.jalnotor.sdk.param;

import com.jalnotor.sdk.soap.SoapBase;

public class DefaultParam {

	public final static String SHARE_URL = "epg.iptv.example";
	public final static String APP_ID = "APPID";
	public final static String APP_SECRET = "APPSECRET";
	public final static String CLIENT_CREDENTIAL = "client_credential";


	public final static String DOWNLOAD_PATH_TGA = "UHD";
	public static String apk_versioncode = "3002";
	public static String language = "zh";
	public static String project_id = "vendor_mop4.0";
	public static String terminal_id = "0000-0000-00000000";
	public static String terminal_type = "3";
	public static String user = "vendor";
	public static String password = "PASSWORD";
	public static String authen_enable = "true";
	public static String ad_enable = "false";
	public static String mac = "00:00:00:00:00:01";
	public static String netmode = "4";
	public static String soft_ver = "0.0.0";
	public static String hard_ver = "0.0.0";
	public static String is_login = "false";
	public static String auto_login = "false";
	public static String remember_password = "false";
	public static String upgrade_url = "http://ups.iptv.example:8080/upgrades/uhd/android-phone/config.ini?";
	public static String is_local = "0";
	public static String ois = "ocs1.iptv.example:5001";
	public static String epgs = "203.0.113.41:8080";
	public static String rms = "rms.iptv.example:8080";
	public static String epg = "UHD";
	public static String protocol = "hls";
	/**
	 * Copies user and password at class load; this works only because both are declared above, and
	 * later reassigning user or password leaves these two unchanged.
	 */
	public static String user_input = user;
	public static String password_input = password;

	
	public static String channel = "oms";
	public static String decode = "soft";
	public final static String IMAGE_FORMAT = ".jpg";
	public static final String IMAGE_URL = "http://"
				+ epgs + "/public/columns/";
	public static String trs = "203.0.113.44:9999";
	public static final String wlbitratemode = String.valueOf(0);//0-样片，2-低清标清，3-高清，4-蓝光//
	public static final SoapBase.MiniProtocol MINI_PROTOCOL = SoapBase.MiniProtocol.HTTP;
	public static final int MINI_COLUMNID = 88;// 所有节目 连看
	public static final boolean MINI_AUTO_RECORD = true;// 是否在连看播放的时候自动录制
	

	public static final int quality = 3;//数字视频播放质量 0低,1中,2高，3：原画质//
	public static String user_info = "http://itv.iptv.example:8083/";
	public static String function_guide = "http://203.0.113.27:8083/";
	public static String smplAdress = "http://itv.iptv.example:8080/smpapi/";

}
