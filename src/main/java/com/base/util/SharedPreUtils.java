/*
 * Wraps Android SharedPreferences so callers can read and write values by key with one static call
 * that handles missing input. Most methods use the "app_config" store. The last-location methods
 * use the separate "location_app_data" store, and the boolean pair lets the caller name any store.
 * Each writer opens the store, edits one or more keys and commits before returning, so a later
 * read sees the value. The getters share one pattern: a null context or a null or empty key yields
 * "" (or false or null), and otherwise the stored value or the caller's default is returned.
 */
package com.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * SharedPreference读取和存储操作类
 */
public class SharedPreUtils {


    /**
     * Store used by every method except the location pair and saveBoolean/getBoolean; values
     * written here can only be read back by methods that open this same store.
     */
    private static final String PREFERENCES_FILE_NAME = "app_config";

    /**
     * 保存的当前使用的手机号信息
     */
    public static final String UDBMOBILE = "udb_mobile";


    /**
     * Key names below are only constants; the store and the methods that use them are chosen by
     * the caller, and the same key in the two stores holds independent values.
     */
    public static final String LOGINCODE = "logincode";
    /**
     * UGC search
     */
    public static final String UGC_HIS_SEARCH = "ugc_his_search";

    /**
     * ISHAVELASTVOD
     */
    public static final String ISHAVELASTVOD = "is_have_vod2_1_8";
    /**
     * LASTVOD
     */
    public static final String LASTVODINFO = "last_vod_info2_1_8";
    /**
     * The value type under a key is fixed by whichever writer stored it: reading a boolean key
     * such as one written by saveHaveLastVOD through a string getter makes SharedPreferences throw
     * ClassCastException.
     */
    public static final String LASTVODINFOIDANDTIME = "lst_vodinf_idandtime";

    /**
     * 保存到的上次播放的位置信息由JSON串变成文字显示
     */
    public static final String LASTLOCTIONDETIALPHONE = "LASTLOCTIONPHONE";

    // 缓存文件
    private final static String PREFERENCES_LOCATION_NAME = "location_app_data";


    /**
     * 保存的上次播放的位置信息
     */
    public static final String LASTLOCTIONPHONE = "LASTLOCTION_PHONE";

    /**
     * 保存的上次播放的位置信息
     */
    public static final String LASTLOCTION = "LASTLOCTION";

    /**
     * 保存到的上次播放的位置信息由JSON串变成文字显示
     */
    public static final String LASTLOCTIONDETIAL = "LASTLOCTIONDETIAL";

    /**
     * 以key-value的方式存储配置信息
     *
     * @param context 需要上下文对象
     * @param map     需要保存的信息
     */
    public static void saveConfig(Context context, Map<String, String> map) {
        // A null context, null map or empty map writes nothing and opens no store.
        if (context == null || map == null || map.isEmpty()) {
            return;
        }

        // All entries go through one editor, so the whole map is applied by a single commit rather
        // than one write per key.
        SharedPreferences mSharedPre = context.getSharedPreferences(PREFERENCES_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPre.edit();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            String value = map.get(key);
            // Unlike the single-key saveConfig, an empty string also deletes here: for {"a":"",
            // "b":"x"}, key a is removed and b is stored as "x".
            if (TextUtils.isEmpty(value)) {
                mEditor.remove(key);
            } else {
                mEditor.putString(key, value);
            }
        }
        // commit writes synchronously, blocking the calling thread until the store has been
        // persisted.
        mEditor.commit();
    }

    /**
     * 用key值存储数据
     *
     * @param context
     * @param key
     * @param value
     */
    public static void saveConfig(Context context, String key, String value) {
        // An empty key or null context returns without writing; a null value falls through to
        // removal below.
        if (TextUtils.isEmpty(key) || context == null) {
            return;
        }
        SharedPreferences pref = context
                .getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEd = pref.edit();
        // Only null removes the key; an empty string is stored as-is, so a later read returns ""
        // rather than the default.
        if (value == null) {
            mEd.remove(key);
        } else {
            mEd.putString(key, value);
        }
        mEd.commit();
    }


    /**
     * 根据key值得到相关信息，获取单个信息
     *
     * @param context
     * @param key
     * @return
     */
    public static String getConfig(Context context, String key) {
        // Unlike the three-argument overload, bad input here yields null instead of "".
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        } else {
            SharedPreferences pref = context.getSharedPreferences(
                    PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
            // A missing key returns the literal string "false", not null, so callers cannot tell
            // an absent key from a stored "false" by the value alone.
            return pref.getString(key, "false");
        }
    }


    /**
     * 根据key值得到相关信息，并且赋初始值
     *
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getConfig(Context context, String key,
                                   String defaultValue) {
        // Bad input returns "" rather than defaultValue: getConfig(ctx, "", "x") gives "" while
        // getConfig(ctx, "k", "x") with k absent gives "x".
        if (null == context || null == key || key.isEmpty()) {
            return "";
        }
        String value = "";
        SharedPreferences pref = null;
        // Once the guard above has passed, the key is non-empty, so this branch runs and value
        // takes the stored string or defaultValue.
        if (!TextUtils.isEmpty(key)) {
            pref = context.getSharedPreferences(PREFERENCES_FILE_NAME,
                    Context.MODE_PRIVATE);
            value = pref.getString(key, defaultValue);
        }
        return value;
    }

    /**
     * 判断某个信息是否在这个项中存在
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean isContainKey(Context context, String key) {
        // Reports presence regardless of the stored value's type, so a key holding a boolean or an
        // empty string still counts as present.
        if (null == context || null == key || key.isEmpty()) {
            return false;
        }
        SharedPreferences sharedPre = context.getSharedPreferences(
                PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        // The store is opened by name, and contains() then checks the key in "app_config".
        if (null != sharedPre) {
            return sharedPre.contains(key);
        }
        return false;
    }

    /**
     * 保存是否有最后播放信息
     *
     * @param context
     * @param key
     * @param value
     */
    public static void saveHaveLastVOD(Context context, String key,
                                       boolean value) {
        // Writes a boolean into "app_config"; isHaveLastVOD must be given the same key to read it
        // back.
        if (TextUtils.isEmpty(key) || null == context) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(
                PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEd = pref.edit();
        // Storing under a key that already holds a string replaces its type, and string getters on
        // that key then throw ClassCastException.
        mEd.putBoolean(key, value);
        mEd.commit();
    }

    /**
     * 是否有最后播放信息
     *
     * @param context      需要上下文对象
     * @param key          对应的key值
     */
    public static boolean isHaveLastVOD(Context context, String key) {
        // Bad input and a missing key both read as false, so a false result does not show whether
        // the flag was ever saved.
        if (null == context || null == key || key.isEmpty()) {
            return false;
        }
        SharedPreferences sharedPre = context.getSharedPreferences(
                PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        if (null != sharedPre) {
            // getBoolean throws ClassCastException if this key was last written as a string by
            // another method here.
            return sharedPre.getBoolean(key, false);
        }
        return false;
    }

    /**
     * 保存上次播放的位置信息
     *
     * @param context 需要上下文对象
     * @param key     对应的key值
     */
    public static void saveLastLoction(Context context, String key,
                                       String mLocationJson) {
        // Same null-removes and empty-string-stores rule as saveConfig, but against
        // "location_app_data".
        if (TextUtils.isEmpty(key) || null == context) {
            return;
        }

        // Uses the location store, so values saved here are not visible to getConfig or getString
        // even under the same key.
        SharedPreferences pref = context.getSharedPreferences(
                PREFERENCES_LOCATION_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEd = pref.edit();
        if (mLocationJson == null) {
            mEd.remove(key);
        } else {
            mEd.putString(key, mLocationJson);
        }
        mEd.commit();
    }


    /**
     * 上次播放的位置信息
     *
     * @param context      需要上下文对象
     * @param key          对应的key值
     */
    public static String getLastLoction(Context context, String key,
                                        String defaultValue) {
        // Reads from "location_app_data"; bad input yields "" rather than defaultValue, matching
        // the other string getters.
        if (null == context || null == key || key.isEmpty()) {
            return "";
        }
        String value = "";
        SharedPreferences pref = null;
        if (!TextUtils.isEmpty(key)) {
            pref = context.getSharedPreferences(PREFERENCES_LOCATION_NAME,
                    Context.MODE_PRIVATE);
            // A missing key returns defaultValue, which may be null if the caller passes null.
            value = pref.getString(key, defaultValue);
        }
        return value;
    }

    /**
     * save key v in share config
     *
     * @param context
     * @param key
     * @param value
     */
    public static void saveString(Context context, String key, String value) {
        // Same behaviour as the three-argument saveConfig against "app_config": a null value
        // removes the key, and any other value, including "", is stored.
        if (TextUtils.isEmpty(key) || context == null) {
            return;
        }
        SharedPreferences pref = context
                .getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEd = pref.edit();
        // null is the only value that deletes; pass it to clear a key.
        if (value == null) {
            mEd.remove(key);
        } else {
            mEd.putString(key, value);
        }
        mEd.commit();

    }

    /**
     * get value for key
     *
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static String getString(Context context, String key,
                                   String defaultValue) {
        // Reads "app_config"; pairs with saveString and with every other writer that uses that
        // store.
        if (null == context || null == key || key.isEmpty()) {
            return "";
        }
        String value = "";
        SharedPreferences pref = null;
        if (!TextUtils.isEmpty(key)) {
            pref = context.getSharedPreferences(PREFERENCES_FILE_NAME,
                    Context.MODE_PRIVATE);
            value = pref.getString(key, defaultValue);
        }
        return value;
    }

    /**
     * 保存上次播放的位置信息(JSON串变为文字显示)
     *
     * @param context 需要上下文对象
     * @param key     对应的key值
     * @param value   需要保存的位置信息
     */
    public static void saveLastLoctionDetial(Context context, String key,
                                             String value) {
        // Writes into the location store, so it must be read back with getLastLoctionDetial, not
        // getString.
        if (TextUtils.isEmpty(key) || null == context) {
            return;
        }

        // Same store as saveLastLoction, so the two methods overwrite each other if given the same
        // key.
        SharedPreferences pref = context.getSharedPreferences(
                PREFERENCES_LOCATION_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEd = pref.edit();
        if (value == null) {
            mEd.remove(key);
        } else {
            mEd.putString(key, value);
        }
        mEd.commit();
    }

    /**
     * 上次播放的位置信息
     * JSON串变为文字显示
     *
     * @param context      需要上下文对象
     * @param key          对应的key值
     */
    public static String getLastLoctionDetial(Context context, String key,
                                              String defaultValue) {
        // Returns "" for bad input, otherwise the stored string or defaultValue from
        // "location_app_data".
        if (null == context || null == key || key.isEmpty()) {
            return "";
        }
        String value = "";
        SharedPreferences pref = null;
        if (!TextUtils.isEmpty(key)) {
            pref = context.getSharedPreferences(PREFERENCES_LOCATION_NAME,
                    Context.MODE_PRIVATE);
            value = pref.getString(key, defaultValue);
        }
        return value;
    }

    /**
     * 存储最后播放信息
     *
     * @param context  需要上下文对象
     * @param key      对应的key值
     * @param mLastVOD 需要保存的信息
     */
    public static void saveLastVOD(Context context, String key, String mLastVOD) {
        // Writes to "app_config", so the value is also readable through getString or getConfig
        // with the same key.
        if (TextUtils.isEmpty(key) || null == context) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(
                PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEd = pref.edit();
        if (mLastVOD == null) {
            mEd.remove(key);
        } else {
            mEd.putString(key, mLastVOD);
        }
        mEd.commit();
    }

    /**
     * 保存vodid+time
     *
     * @param context  需要上下文对象
     * @param key      对应的key值
     * @param mLastVOD 需要保存的信息
     */
    public static void saveLastVODIDAndTime(Context context, String key, String mLastVOD) {
        // Same store and rules as saveLastVOD; only the key the caller passes distinguishes the
        // two entries.
        if (TextUtils.isEmpty(key) || null == context) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEd = pref.edit();
        if (mLastVOD == null) {
            mEd.remove(key);
        } else {
            mEd.putString(key, mLastVOD);
        }
        mEd.commit();
    }

    /**
     * 获取vodid_time
     * @param context
     * @param key
     * @param defaultValue
     */
    public static String getSaveLastVODIDAndTime(Context context, String key, String defaultValue) {
        // The key check makes the later emptiness test always pass, so pref is always assigned
        // before use.
        if (null == context || null == key || key.isEmpty()) {
            return "";
        }
        String value = "";
        SharedPreferences pref;
        if (!TextUtils.isEmpty(key)) {
            pref = context.getSharedPreferences(PREFERENCES_FILE_NAME,
                    Context.MODE_PRIVATE);
            value = pref.getString(key, defaultValue);
        }
        return value;
    }

    /**
     * 获取最后播放信息
     *
     * @param context      需要上下文对象
     * @param key          对应的key值
     */
    public static String getSaveLastVOD(Context context, String key,
                                        String defaultValue) {
        // Reads "app_config" exactly as getString does; defaultValue is returned only when the key
        // is absent.
        if (null == context || null == key || key.isEmpty()) {
            return "";
        }
        String value = "";
        SharedPreferences pref = null;
        if (!TextUtils.isEmpty(key)) {
            pref = context.getSharedPreferences(PREFERENCES_FILE_NAME,
                    Context.MODE_PRIVATE);
            value = pref.getString(key, defaultValue);
        }
        return value;
    }

    /**
     * 获取已登录的手机号
     *
     * @param context      需要上下文对象
     * @param key          对应的key值
     */
    public static String getSaveUdbPhone(Context context, String key,
                                         String defaultValue) {
        // Bad input yields "" rather than defaultValue, so callers checking for an absent value
        // should test for both.
        if (null == context || null == key || key.isEmpty()) {
            return "";
        }
        String value = "";
        SharedPreferences pref = null;
        if (!TextUtils.isEmpty(key)) {
            pref = context.getSharedPreferences(PREFERENCES_FILE_NAME,
                    Context.MODE_PRIVATE);
            value = pref.getString(key, defaultValue);
        }
        return value;
    }

    /**
     * 存储已登录的手机号
     *
     * @param context   需要上下文对象
     * @param key       对应的key值
     * @param mUdbPhone 需要保存的信息
     */
    public static void saveUdbPhone(Context context, String key,
                                    String mUdbPhone) {
        // A null value removes the stored entry, and "" is stored as an empty string.
        if (TextUtils.isEmpty(key) || null == context) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(
                PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEd = pref.edit();
        if (mUdbPhone == null) {
            mEd.remove(key);
        } else {
            mEd.putString(key, mUdbPhone);
        }
        mEd.commit();
    }

    /**
     * 存储ugc搜索信息
     *
     * @param context   需要上下文对象
     * @param key       对应的key值
     * @param ugcSearch 需要保存的信息
     */
    public static void saveUGCSearchHis(Context context, String key,
                                        String ugcSearch) {
        // Same null-removes rule; the stored string is written as given, with no merging of
        // earlier entries under the key.
        if (TextUtils.isEmpty(key) || null == context) {
            return;
        }

        SharedPreferences pref = context.getSharedPreferences(
                PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEd = pref.edit();
        if (ugcSearch == null) {
            mEd.remove(key);
        } else {
            mEd.putString(key, ugcSearch);
        }
        mEd.commit();
    }

    /**
     * 获取ugc搜索信息
     *
     * @param context      需要上下文对象
     * @param key          对应的key值
     */
    public static String getUGCSearchHis(Context context, String key,
                                         String defaultValue) {
        // Returns "" for bad input, otherwise the stored string under the key or defaultValue.
        if (null == context || null == key || key.isEmpty()) {
            return "";
        }
        String value = "";
        SharedPreferences pref = null;
        if (!TextUtils.isEmpty(key)) {
            pref = context.getSharedPreferences(PREFERENCES_FILE_NAME,
                    Context.MODE_PRIVATE);
            value = pref.getString(key, defaultValue);
        }
        return value;
    }


    /**
     * 根据keys的数组长度得到相关信息，获取多个信息
     *
     * @param key
     * @return
     */
    public static HashMap<String, String> getConfig(Context context,
                                                    String[] key) {
        // A null context, a null array or an empty array returns null rather than an empty map, so
        // callers must check for null.
        if (context == null || key == null || key.length < 1) {
            return null;
        }

        SharedPreferences pref = context.getSharedPreferences(
                PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        if (null == pref) {
            return null;
        }

        // Initial capacity is the key count; duplicate keys in the array collapse to one entry, so
        // the map can hold fewer entries than key.length.
        HashMap<String, String> config = new HashMap<String, String>(key.length);
        for (int i = 0; i < key.length; i++) {
            // Absent keys map to "", not to "false" as in the single-key getConfig, so {"a","b"}
            // with only a stored gives {a: value, b: ""}.
            config.put(key[i], pref.getString(key[i], ""));
        }
        return config;
    }


    /**
     * 存储bool信息
     *
     * @param preferenceName 文件名
     * @param key            对应的key值
     * @param value          需要保存的信息
     */
    public static void saveBoolean(@NonNull Context context,
                                   @NonNull String preferenceName, @NonNull String key, @NonNull boolean value) {
        // There are no input checks: the @NonNull annotations only warn at build time, so a null
        // context makes this call throw NullPointerException.
        SharedPreferences preferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * bool信息
     *
     * @param preferenceName 文件名
     * @param key            对应的key值
     */
    public static boolean getBoolean(@NonNull Context context,
                                     @NonNull String preferenceName, @NonNull String key) {
        SharedPreferences preferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        // A missing key returns false; a key holding a non-boolean value throws
        // ClassCastException.
        boolean value = preferences.getBoolean(key, false);
        return value;
    }
}
