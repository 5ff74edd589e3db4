/*
 * Thin wrapper that sends a message to android.util.Log at a chosen level. Because DEBUG is true,
 * every call logs whatever bPrint is.
 */
package com.base.uplog;

import android.util.Log;

public class LogUtil {

    /**
     * Since this is true, the check in debugLog always passes and bPrint has no effect.
     */
    public static final boolean DEBUG = true;

    public static enum LEVEL {
        VERBOSE, INFO, WARN, ERROR
    }

    /**
     * Each element is logged, then a separate "\n" entry at the same level; a null array logs
     * nothing.
     */
    public static void debugLogArray(LEVEL level, String tag, String[] contentArray, boolean bPrint) {
        if (contentArray != null) {
            for (String log : contentArray) {
                debugLog(level, tag, log, bPrint);
                debugLog(level, tag, "\n", bPrint);
            }
        }
    }

    public static void debugLog(LEVEL level, String tag, String content, boolean bPrint) {
        if (DEBUG || bPrint) {
            switch (level) {
            case VERBOSE:
                Log.v(tag, content);
                break;
            case INFO:
                Log.i(tag, content);
                break;
            case WARN:
                Log.w(tag, content);
                break;
            case ERROR:
                Log.e(tag, content);
                break;
            default:
                break;
            }
        }
    }

}
