/*
 * Stand-in for the Qihoo 360 SDK (com.qihoopay.insdk; a sign-in and billing service that can't be
 * had here). It answers the ContainerActivity intents by their function_code: sign-in (1) and
 * account switch (14) accept and hand back this device's authorization code ({"errno":0,
 * "data":{"code":..}}); pay (2) answers unpaid (error_code -2: not completed, the game checks the
 * order); settings answer at once.
 */
package com.qihoopay.insdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

public class Matrix {
    private static boolean initialized;

    public static void init(Activity activity, boolean landscape, IDispatcherCallback callback) {
        initialized = true;
        answer(callback, "{\"errno\":0}");
    }

    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        int function = intent.getIntExtra("function_code", 0);
        System.out.println("[qihoo] function " + function + (initialized ? "" : " (not initialised)"));
        if (function == 1 || function == 14) {
            String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            answer(callback, "{\"errno\":0,\"data\":{\"code\":\"qh" + Math.abs(("" + device).hashCode()) + "\"}}");
        } else if (function == 2) {
            answer(callback, "{\"error_code\":-2,\"error_msg\":\"payment not completed\"}");
        } else {
            answer(callback, "{\"errno\":-1}");
        }
    }

    public static void execute(Activity activity, Intent intent, IDispatcherCallback callback) {
        System.out.println("[qihoo] settings " + intent.getIntExtra("function_code", 0));
        answer(callback, "{\"errno\":0}");
    }

    public static void destroy(Activity activity) {
        initialized = false;
    }

    private static void answer(final IDispatcherCallback callback, final String data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onFinished(data);
            }
        });
    }
}
