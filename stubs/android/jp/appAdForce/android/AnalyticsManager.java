/* Stand-in for the ad analytics SDK (jp.appAdForce; an ad service that can't be had here): prints each session start. */
package jp.appAdForce.android;

import android.content.Context;

public class AnalyticsManager {
    public static void sendStartSession(Context context) {
        System.out.println("[analytics] start session " + context.getPackageName());
    }
}
