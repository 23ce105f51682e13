/* Stand-in for the ad analytics SDK's cocos2d-x bridge (jp.appAdForce; an ad service that can't be had here): prints each session start. */
package jp.appAdForce.android.cocos2dx;

import android.content.Context;

public class Cocos2dxAnalyticsManager {
    public static void sendStartSession(Context context) {
        System.out.println("[analytics] cocos2d-x session " + context.getPackageName());
    }
}
