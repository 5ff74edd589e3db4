/*
 * Keeps the SDK's string settings in one shared Properties map that is read from and written to a
 * single file. init() should run first: it picks the file, clears the map and loads any saved
 * values. Until then save() does nothing and reads return defaults. get() falls back to a built-in
 * default for each key, set() changes only memory, and save() rewrites the whole file. The typed
 * getters and setters wrap these calls with fixed key names.
 */
package com.jalnotor.sdk.param;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The SDK's settings store: one properties file in the directory given to init(). A key that was
 * never set reads as its DefaultParam value. The typed setters take a save flag; false keeps the
 * change in memory until the next save().
 */
public class Parameter {
	private static final String TAG = "Parameter";
	public static final String FILE_NAME = "parameter.properties";

	/**
	 * Holds only keys that were loaded or set explicitly; defaults are never stored here, so
	 * save() writes only those keys.
	 */
	private static final Properties mValues = new Properties();
	/**
	 * Stays null until init(); while it is null, save() returns without writing anything.
	 */
	private static File mFile = null;

	public static synchronized void init(String dir) {
		mFile = new File(dir, FILE_NAME);
		// Cleared before loading, so calling init() again with another directory drops the
		// previous file's values; if the new file does not exist, every key reads as its default.
		mValues.clear();
		if (mFile.exists()) {
			InputStream in = null;
			try {
				in = new FileInputStream(mFile);
				// A load failure is logged and not thrown, so the caller goes on with whatever the
				// map holds.
				mValues.load(in);
			} catch (Exception e) {
				Log.e(TAG, "init " + e);
			} finally {
				try { if (in != null) in.close(); } catch (Exception e) { }
			}
		}
	}

	public static synchronized void save() {
		if (mFile == null) {
			return;
		}
		OutputStream out = null;
		try {
			// Recreates the directory in case it was removed after init().
			mFile.getParentFile().mkdirs();
			out = new FileOutputStream(mFile);
			// Writes every key in memory and replaces the file's former contents, so changes made
			// earlier with save=false are written as well.
			mValues.store(out, null);
		} catch (Exception e) {
			Log.e(TAG, "save " + e);
		} finally {
			try { if (out != null) out.close(); } catch (Exception e) { }
		}
	}

	public static synchronized String get(String key) {
		String value = mValues.getProperty(key);
		// An unset key gives its default, for example getUser() returns DefaultParam.user until a
		// user is set.
		return value != null ? value : getDefault(key);
	}

	public static synchronized void set(String key, String value) {
		// Setting null removes the key, so later reads fall back to the default again instead of
		// keeping a stored value.
		if (value == null) {
			mValues.remove(key);
		} else {
			mValues.setProperty(key, value);
		}
	}

	/**
	 * With save=true the whole store is written at once, including any earlier changes that were
	 * kept only in memory.
	 */
	private static void set(boolean save, String key, String value) {
		set(key, value);
		if (save) {
			save();
		}
	}

	/**
	 * Maps a key to its built-in default; any key not listed here, such as "mobile",
	 * "xj_password", "logs" or "multi_stb_id", reads as null until it is set.
	 */
	private static String getDefault(String key) {
		switch (key) {
		case "user": return DefaultParam.user;
		case "password": return DefaultParam.password;
		case "user_input": return DefaultParam.user_input;
		case "password_input": return DefaultParam.password_input;
		case "terminal_id": return DefaultParam.terminal_id;
		case "terminal_type": return DefaultParam.terminal_type;
		case "mac": return DefaultParam.mac;
		case "netmode": return DefaultParam.netmode;
		case "soft_ver": return DefaultParam.soft_ver;
		case "hard_ver": return DefaultParam.hard_ver;
		case "epg": return DefaultParam.epg;
		case "epgs": return DefaultParam.epgs;
		case "ois": return DefaultParam.ois;
		case "rms": return DefaultParam.rms;
		case "trs": return DefaultParam.trs;
		case "smpl": return DefaultParam.smplAdress;
		case "user_info": return DefaultParam.user_info;
		case "function_guide": return DefaultParam.function_guide;
		case "upgrade_url": return DefaultParam.upgrade_url;
		case "language": return DefaultParam.language;
		case "channel": return DefaultParam.channel;
		case "protocol": return DefaultParam.protocol;
		case "is_local": return DefaultParam.is_local;
		case "is_login": return DefaultParam.is_login;
		case "auto_login": return DefaultParam.auto_login;
		case "remember_password": return DefaultParam.remember_password;
		// The default quality is an int, so it is turned into a string here and parsed back by
		// getQuality().
		case "quality": return String.valueOf(DefaultParam.quality);
		default: return null;
		}
	}

	public static String getUser() { return get("user"); }
	public static String getPassword() { return get("password"); }
	public static String getMobile() { return get("mobile"); }
	public static String getXjPassword() { return get("xj_password"); }
	public static String getLanguage() { return get("language"); }
	public static String getOis() { return get("ois"); }
	public static String getEpgs() { return get("epgs"); }
	public static String getEpg() { return get("epg"); }
	public static String getRms() { return get("rms"); }
	public static String getSmpl() { return get("smpl"); }
	public static String getUserInfo() { return get("user_info"); }
	public static String getTerminalId() { return get("terminal_id"); }
	public static String getTerminalType() { return get("terminal_type"); }
	public static String getMac() { return get("mac"); }
	public static String getSoftVer() { return get("soft_ver"); }
	public static String getHardVer() { return get("hard_ver"); }
	public static String getNetMode() { return get("netmode"); }
	public static String getUpgradeUrl() { return get("upgrade_url"); }
	public static String getIsLocal() { return get("is_local"); }
	public static String getMultiStbId() { return get("multi_stb_id"); }

	public static int getQuality() {
		try {
			// A stored value that is not a number, for example "hd", makes parseInt throw, and the
			// default quality is returned instead.
			return Integer.parseInt(get("quality"));
		} catch (NumberFormatException e) {
			return DefaultParam.quality;
		}
	}

	public static void setQuality(boolean save, int quality) { set(save, "quality", String.valueOf(quality)); }
	public static void setUser(boolean save, String value) { set(save, "user", value); }
	public static void setPassword(boolean save, String value) { set(save, "password", value); }
	public static void setUserInput(boolean save, String value) { set(save, "user_input", value); }
	public static void setPasswordInput(boolean save, String value) { set(save, "password_input", value); }
	public static void setEpg(boolean save, String value) { set(save, "epg", value); }
	public static void setEpgs(boolean save, String value) { set(save, "epgs", value); }
	public static void setOis(boolean save, String value) { set(save, "ois", value); }
	public static void setRms(boolean save, String value) { set(save, "rms", value); }
	public static void setSmpl(boolean save, String value) { set(save, "smpl", value); }
	public static void setUserInfo(boolean save, String value) { set(save, "user_info", value); }
	public static void setFunctionGuideURL(boolean save, String value) { set(save, "function_guide", value); }
	public static void setIsLocal(boolean save, String value) { set(save, "is_local", value); }
	public static void setLogs(boolean save, String value) { set(save, "logs", value); }
	public static void setMac(boolean save, String value) { set(save, "mac", value); }
	public static void setSoftVer(boolean save, String value) { set(save, "soft_ver", value); }
	public static void setHardVer(boolean save, String value) { set(save, "hard_ver", value); }
	public static void setTerminalId(boolean save, String value) { set(save, "terminal_id", value); }
	public static void setMutiStbId(boolean save, String value) { set(save, "multi_stb_id", value); }
	/**
	 * Booleans are stored as the strings "true" or "false".
	 */
	public static void setAutoLogin(boolean save, boolean value) { set(save, "auto_login", String.valueOf(value)); }
	public static void setRememberPassword(boolean save, boolean value) { set(save, "remember_password", String.valueOf(value)); }
	public static void setIsLogin(boolean save, boolean value) { set(save, "is_login", String.valueOf(value)); }
	/**
	 * These two setters have no save flag and always write the file at once.
	 */
	public static void setMobile(String value) { set(true, "mobile", value); }
	public static void setXjPassword(String value) { set(true, "xj_password", value); }

	/** The log server address from the last login reply ("LOGS" header). */
	public static String getLogs() { return get("logs"); }
}
