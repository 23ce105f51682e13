/*
 * Stand-in for the Duoku SDK (com.duoku.platform; a sign-in and billing service that can't be had
 * here). Sign-in accepts: dkLogin logs in this device's Duoku user with a new session. Billing
 * answers unpaid: the charge centre is left without paying and asks the game to check the order.
 * Logout fires the logout listener.
 */
package com.duoku.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import com.duoku.platform.entry.DkBaseUserInfo;
import java.util.UUID;

public class DkPlatform {
    private static DkPlatform instance;
    private DkPlatformSettings settings;
    private int orientation;
    private DkBaseUserInfo user;
    private DkProCallbackListener.OnUserLogoutLister logoutListener;

    public static synchronized DkPlatform getInstance() {
        if (instance == null) {
            instance = new DkPlatform();
        }
        return instance;
    }

    public void init(Context context, DkPlatformSettings settings) {
        this.settings = settings;
        System.out.println("[duoku] init app " + settings.appId);
    }

    public void dkSetScreenOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void dkLogin(Activity activity, DkProCallbackListener.OnLoginProcessListener listener) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        user = new DkBaseUserInfo("dk" + Math.abs(("" + device).hashCode()), UUID.randomUUID().toString());
        System.out.println("[duoku] login " + user.getUid());
        listener.onLoginProcess(1021);
    }

    public DkBaseUserInfo dkGetMyBaseInfo(Context context) {
        return user;
    }

    public void dkUniPayForCoin(Activity activity, int exchangeRatio, String gamebiName, final String orderId,
            int amount, String description, final DkProCallbackListener.OnExitChargeCenterListener listener) {
        System.out.println("[duoku] charge centre for order " + orderId + ": " + amount + " x" + exchangeRatio
                + " " + gamebiName + ", left unpaid");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.doOrderCheck(true, orderId);
            }
        });
    }

    public void dkLogout(Activity activity) {
        user = null;
        if (logoutListener != null) {
            logoutListener.onUserLogout();
        }
    }

    public void dkSetOnUserLogoutListener(DkProCallbackListener.OnUserLogoutLister listener) {
        logoutListener = listener;
    }

    public void dkReleaseResource(Activity activity) {
        user = null;
    }
}
