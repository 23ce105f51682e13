package com.quararex.gsk.utils;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

/**
 * What a page reads of the device through gsk.getSystemInfo().
 */
public class SystemInfo {
    private final String model = Build.MODEL;
    private final String osVersion = Build.VERSION.RELEASE;
    private final String deviceId;
    private final String packageName;
    private final int screenWidth;
    private final int screenHeight;

    public SystemInfo(Activity activity) {
        deviceId = "" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        packageName = activity.getPackageName();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @JavascriptInterface
    public String getModel() {
        return model;
    }

    @JavascriptInterface
    public String getOsVersion() {
        return osVersion;
    }

    @JavascriptInterface
    public String getDeviceId() {
        return deviceId;
    }

    @JavascriptInterface
    public String getPackageName() {
        return packageName;
    }

    @JavascriptInterface
    public int getScreenWidth() {
        return screenWidth;
    }

    @JavascriptInterface
    public int getScreenHeight() {
        return screenHeight;
    }
}
