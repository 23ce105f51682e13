/*
 * Static wrappers over android.util.Log for a tag the caller gives. log and logInfo write at info
 * level and debug at debug level. error and the Throwable overload of log write at error level.
 */
package unnamed;

import android.util.Log;

/**
 * Log output of the share SDK.
 */
public class ShareLogger {

    public static void log(String tag, String message) {
        Log.i(tag, "" + message);
    }

    /**
     * The Throwable is passed to Log, which prints its stack trace after the message.
     */
    public static void log(String tag, String message, Throwable t) {
        Log.e(tag, "" + message, t);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, "" + message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, "" + message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, "" + message);
    }
}
