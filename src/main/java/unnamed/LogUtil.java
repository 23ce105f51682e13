/*
 * Static wrappers over android.util.Log. logInfo and logError take the caller's tag, while the
 * print methods write under the fixed tag TAG at debug, info or error level.
 */
package unnamed;

import android.util.Log;

/**
 * Log output of the push and share SDKs.
 */
public class LogUtil {
    private static final String TAG = "GTPush";

    public static void logInfo(String tag, String message) {
        // Prefixing "" turns a null message into the text "null".
        Log.i(tag, "" + message);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, "" + message);
    }

    public static void print(String message) {
        Log.d(TAG, "" + message);
    }

    public static void printMessage(String message) {
        Log.i(TAG, "" + message);
    }

    public static void printErrorMessage(String message) {
        Log.e(TAG, "" + message);
    }

    public static void printException(String message, Throwable t) {
        Log.e(TAG, "" + message, t);
    }
}
