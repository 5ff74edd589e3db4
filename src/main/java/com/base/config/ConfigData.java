/*
 * Keeps the parsed settings in two hash maps keyed by each setting's name. Every text and yes/no
 * setting goes into mValues as a string, and the four counts go into mInts. Each setter puts under
 * a fixed key and its getter reads that same key back, so a value set twice keeps only the last
 * one. The object does no parsing or checking of its own: values arrive from the caller already
 * split by tag and come back exactly as stored.
 */
package com.base.config;

import java.util.HashMap;

/**
 * The settings of config_me.xml, one per tag that ConfigUtilManager parses. A tag missing from the
 * file reads as null (numbers as 0).
 */
public class ConfigData {
	/**
	 * Text settings by key. Keys start with a capital letter and follow the setter's spelling; for
	 * example, setFlow stores under "Flow" and getFlow reads "Flow". A getter whose key differed
	 * by one letter would quietly read null. Putting null is allowed and reads back as null, the
	 * same as a tag never set.
	 */
	private final HashMap<String, String> mValues = new HashMap<String, String>();
	/**
	 * Counts are kept apart from the text so their getters can hand back a primitive int instead
	 * of a string.
	 */
	private final HashMap<String, Integer> mInts = new HashMap<String, Integer>();

	public void setLoginremind_dx_auto(String value) {
		// Each setter writes one fixed key. Calling it again overwrites the earlier value rather
		// than adding a second one.
		mValues.put("Loginremind_dx_auto", value);
	}

	public void setLoginremind_dx_get(String value) {
		mValues.put("Loginremind_dx_get", value);
	}

	public void setLoginremind_no_dx(String value) {
		mValues.put("Loginremind_no_dx", value);
	}

	public void setNotify_no_wifi(String value) {
		mValues.put("Notify_no_wifi", value);
	}

	public void setNotify_delay_time(String value) {
		// Kept as the text it was given. Nothing here turns it into a number, so any caller that
		// needs a number must parse it and handle bad text.
		mValues.put("Notify_delay_time", value);
	}

	public void setLoginremind_no_regis_title(String value) {
		mValues.put("Loginremind_no_regis_title", value);
	}

	public String getLoginremind_no_regis_title() {
		// Null when the tag was never set or was set to null. Callers must check for that before
		// using the title.
		return mValues.get("Loginremind_no_regis_title");
	}

	public void setLoginremind_dx_auto_title(String value) {
		mValues.put("Loginremind_dx_auto_title", value);
	}

	public void setLoginremind_no_dx_title(String value) {
		mValues.put("Loginremind_no_dx_title", value);
	}

	public void setNotify_no_wifi_title(String value) {
		mValues.put("Notify_no_wifi_title", value);
	}

	public void setMembership(String value) {
		mValues.put("Membership", value);
	}

	public String getMembership() {
		// Returns the stored string unchanged, whatever its content. What counts as on or off is
		// decided by the reader, not here.
		return mValues.get("Membership");
	}

	public void setFlow(String value) {
		mValues.put("Flow", value);
	}

	public String getFlow() {
		return mValues.get("Flow");
	}

	public void setCart(String value) {
		mValues.put("Cart", value);
	}

	public String getCart() {
		return mValues.get("Cart");
	}

	public void setSubscrib(String value) {
		mValues.put("Subscrib", value);
	}

	public String getSubscrib() {
		return mValues.get("Subscrib");
	}

	public void setFeedback(String value) {
		mValues.put("Feedback", value);
	}

	public String getFeedback() {
		return mValues.get("Feedback");
	}

	public void setCheck(String value) {
		mValues.put("Check", value);
	}

	public String getCheck() {
		return mValues.get("Check");
	}

	public void setMultiscreen(String value) {
		mValues.put("Multiscreen", value);
	}

	public String getMultiscreen() {
		return mValues.get("Multiscreen");
	}

	public void setRemote(String value) {
		mValues.put("Remote", value);
	}

	public String getRemote() {
		return mValues.get("Remote");
	}

	public void setUploadmedia(String value) {
		mValues.put("Uploadmedia", value);
	}

	public String getUploadmedia() {
		return mValues.get("Uploadmedia");
	}

	public void setShare(String value) {
		mValues.put("Share", value);
	}

	public String getShare() {
		return mValues.get("Share");
	}

	public void setAdvise(String value) {
		mValues.put("Advise", value);
	}

	public String getAdvise() {
		return mValues.get("Advise");
	}

	public void setAbout(String value) {
		mValues.put("About", value);
	}

	public String getAbout() {
		return mValues.get("About");
	}

	public void setQuality_auto_vod(String value) {
		mValues.put("Quality_auto_vod", value);
	}

	public String getQuality_auto_vod() {
		// Only the VOD key is read back here. Quality_auto_live is written by its setter under a
		// separate key.
		return mValues.get("Quality_auto_vod");
	}

	public void setQuality_auto_live(String value) {
		mValues.put("Quality_auto_live", value);
	}

	public void setFlow_url(String value) {
		mValues.put("Flow_url", value);
	}

	public void setCart_url(String value) {
		mValues.put("Cart_url", value);
	}

	public String getCart_url() {
		// Reads "Cart_url", a different key from "Cart". Setting one leaves the other untouched.
		return mValues.get("Cart_url");
	}

	public void setImageSize(int value) {
		mInts.put("ImageSize", value);
	}

	public int getImageSize() {
		// HashMap.get gives null for a key never put. Unboxing that null straight into an int
		// would throw NullPointerException, hence the check.
		Integer value = mInts.get("ImageSize");
		// A count never set and a count set to 0 both return 0, so callers cannot tell the two
		// apart.
		return value == null ? 0 : value;
	}

	public void setVideoSize(int value) {
		mInts.put("VideoSize", value);
	}

	public int getVideoSize() {
		Integer value = mInts.get("VideoSize");
		// Same rule as the other counts: an unset value reads as 0, never as an exception.
		return value == null ? 0 : value;
	}

	public void setImageNum(int value) {
		mInts.put("ImageNum", value);
	}

	public int getImageNum() {
		Integer value = mInts.get("ImageNum");
		return value == null ? 0 : value;
	}

	public void setVideoNum(int value) {
		mInts.put("VideoNum", value);
	}

	public int getVideoNum() {
		Integer value = mInts.get("VideoNum");
		return value == null ? 0 : value;
	}

	public void setAndroid_version(String value) {
		mValues.put("Android_version", value);
	}

	public String getAndroid_version() {
		// The version is kept as text, so any ordering of versions is up to the caller.
		return mValues.get("Android_version");
	}

	public void setFunction(String value) {
		mValues.put("Function", value);
	}

	public String getFunction() {
		return mValues.get("Function");
	}

	public void setFunction_url(String value) {
		mValues.put("Function_url", value);
	}

	public String getFunction_url() {
		return mValues.get("Function_url");
	}

	public void setOpen_menber_content(String value) {
		mValues.put("Open_menber_content", value);
	}

	public void setShare_content(String value) {
		mValues.put("Share_content", value);
	}

	public String getShare_content() {
		return mValues.get("Share_content");
	}

	public void setReferrer(String value) {
		mValues.put("Referrer", value);
	}

	public String getReferrer() {
		return mValues.get("Referrer");
	}

	public void setMessage_center(String value) {
		mValues.put("Message_center", value);
	}

	public String getMessage_center() {
		return mValues.get("Message_center");
	}

	public void setWifiToMobileContent(String value) {
		mValues.put("WifiToMobileContent", value);
	}

	public void setShowWifiToMobile(boolean value) {
		// String.valueOf turns the flag into "true" or "false", so yes/no settings share the text
		// map with the rest. A reader must compare against those exact words.
		mValues.put("ShowWifiToMobile", String.valueOf(value));
	}

	public void setForbidSignUpForUGC(boolean value) {
		mValues.put("ForbidSignUpForUGC", String.valueOf(value));
	}

	public void setVideo_stream_size(String value) {
		// Kept as text in mValues, not as a number among the counts in mInts.
		mValues.put("Video_stream_size", value);
	}

	public void setEducation_video_buy_url(String value) {
		mValues.put("Education_video_buy_url", value);
	}

	public void setBroadband_helper(String value) {
		mValues.put("Broadband_helper", value);
	}

	public String getBroadband_helper() {
		return mValues.get("Broadband_helper");
	}

	public void setRegister_suc_get_gift(String value) {
		mValues.put("Register_suc_get_gift", value);
	}

	public String getRegister_suc_get_gift() {
		return mValues.get("Register_suc_get_gift");
	}

	public void setRegisterSucGetGiftBaseUrl(String value) {
		mValues.put("RegisterSucGetGiftBaseUrl", value);
	}

	public void setRegisterSucGetGiftActivityId(String value) {
		mValues.put("RegisterSucGetGiftActivityId", value);
	}

	public void setRegisterSucGetGiftApId(String value) {
		mValues.put("RegisterSucGetGiftApId", value);
	}

	public void setRegisterSucGetGiftKey(String value) {
		mValues.put("RegisterSucGetGiftKey", value);
	}

	public void setGuess_live_auto_rcmb(String value) {
		mValues.put("Guess_live_auto_rcmb", value);
	}

	public String getGuess_live_auto_rcmb() {
		// Null when the tag was absent, like every other text getter.
		return mValues.get("Guess_live_auto_rcmb");
	}

	@Override
	public String toString() {
		// Prints both maps, e.g. "ConfigData {Flow=1, Cart=0} {ImageNum=9}". HashMap gives no
		// fixed order, so entries may appear in any order.
		return "ConfigData " + mValues + " " + mInts;
	}
}
