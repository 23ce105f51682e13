/*
 * Reads two device identifiers and caches each in a static field after its first successful read,
 * so later calls skip the system lookup. A failed read returns an empty string without caching, so
 * the next call tries again. getUniqueId joins both values with a hyphen.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceUtils {
    private static String deviceId = null;
    private static String androidId = null;

    public static String getDeviceId(Context context) {
        if (deviceId != null)
            return deviceId;
        try {
            // TelephonyManager.getDeviceId throws SecurityException without phone-state
            // permission; any exception here falls through to the empty-string return.
            String str = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            deviceId = str;
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAndroidId(Context context) {
        if (androidId != null)
            return androidId;
        try {
            // Concatenating onto an empty string turns a null result into the text "null", which
            // is then cached like any other value.
            String str = "" + Settings.Secure.getString(context.getContentResolver(), "android_id");
            androidId = str;
            return str;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getUniqueId(Context context) {
        // Either side can be empty after a failed lookup, e.g. "-abc" when only the device id
        // failed.
        return getDeviceId(context) + "-" + getAndroidId(context);
    }
}
