/*
 * Thin static wrappers over android.util.Log, one per level and overload, each returning the count
 * of bytes Log reports writing.
 */
package app.util;

import android.util.Log;

/**
 * Log 工具类
 *
 */
public class Logger2 {
    public static final boolean DEBUG = true;

    /**
     * No level filtering happens here; whether a line is shown depends only on Log and the
     * device's logging settings.
     */
    public static int verbose(String tag, String msg) {
        return Log.v(tag, msg);
    }

    public static int verbose(String tag, String msg, Throwable tr) {
        return Log.v(tag, msg, tr);
    }

    public static int debug(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int debug(String tag, String msg, Throwable tr) {
        return Log.d(tag, msg, tr);
    }

    public static int info(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int info(String tag, String msg, Throwable tr) {
        return Log.i(tag, msg, tr);
    }

    public static int warn(String tag, String msg) {
        return Log.w(tag, msg);
    }

    public static int warn(String tag, String msg, Throwable tr) {
        return Log.w(tag, msg, tr);
    }

    /**
     * This overload has no message, so Log writes only the Throwable's stack trace under the tag.
     */
    public static int warn(String tag, Throwable tr) {
        return Log.w(tag, tr);
    }

    public static int error(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int error(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }
}
