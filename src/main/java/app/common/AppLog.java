/*
 * Forwards messages to Android's Log at debug, info, warn and error level, each under a fixed
 * prefix joined to the caller's tag. The short forms (d, i, v, log and the one-argument debug and
 * info) pass an empty tag through to the two-argument methods. Each of those checks its arguments
 * for null first. It then writes nothing unless debugEnabled is true, and as declared here it is
 * false.
 */
package app.common;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;

public final class AppLog {
    public static final AppLog instance = new AppLog();
    public static final AppLog INSTANCE = instance;
    /**
     * Compile-time constant that gates the four Log calls below. While it is false, the logging
     * methods do nothing beyond their null checks.
     */
    public static final boolean debugEnabled = false;

    /**
     * Mask bit 1 means the tag was omitted. The empty tag becomes plain "DormeDex.".
     */
    public static void debugDefault(AppLog log, String tag, String msg, int mask, Object unused) {
        if ((mask & 1) != 0) {
            tag = "";
        }
        log.debug(tag, msg);
    }

    public static void debug$default(AppLog log, String tag, String msg, int mask, Object unused) {
        debugDefault(log, tag, msg, mask, unused);
    }

    /**
     * Follows the same mask rule as debugDefault: bit 1 set replaces the tag with an empty string
     * before delegating to error.
     */
    public static void errorDefault(AppLog log, String tag, String msg, int mask, Object unused) {
        if ((mask & 1) != 0) {
            tag = "";
        }
        log.error(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (debugEnabled) {
            String fullTag = "DormeDex." + tag;
            Log.d(fullTag, msg);
        }
    }

    public static void info(String tag, String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (debugEnabled) {
            Log.i("DormeDex." + tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (debugEnabled) {
            Log.w("DormeDex." + tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        if (debugEnabled) {
            Log.e("DormeDex." + tag, msg);
        }
    }

    public static void debug(String msg) {
        debug("", msg);
    }

    public static void info(String msg) {
        info("", msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String msg) {
        debug("", msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * v, like log below, writes at debug level rather than verbose, with an empty tag.
     */
    public static void v(String msg) {
        debug("", msg);
    }

    public static void log(String msg) {
        debug("", msg);
    }
}
