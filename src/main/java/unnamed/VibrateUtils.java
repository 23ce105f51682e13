/*
 * Vibrates the device for a given number of milliseconds only when the default shared preference
 * isNeedVibrate is true, which it is when unset. Each call rereads the preference and stores it in
 * vibrateEnabled, so the public field holds the most recent read.
 */
package unnamed;

import android.content.Context;
import android.os.Vibrator;
import android.preference.PreferenceManager;

public class VibrateUtils {
    public static boolean vibrateEnabled = true;

    public static void vibrate(Context context, long durationMs) {
        // "vibrator" is the value of Context.VIBRATOR_SERVICE.
        if (loadVibrateSetting(context))
            ((Vibrator) context.getSystemService("vibrator")).vibrate(durationMs);
    }

    public static boolean loadVibrateSetting(Context context) {
        vibrateEnabled = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("isNeedVibrate", true);
        return vibrateEnabled;
    }
}
