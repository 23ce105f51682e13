/*
 * Wraps the intent traffic with the WeChat app for one context and app id. Installation and
 * support both come from the package manager: isInstalled asks whether the package exists,
 * isSupported whether its version code is above zero. sendRequest packs a WxMessageRequest into
 * one activity intent aimed at the WeChat package, and handleIntent reads an incoming intent back
 * into a WxResponse or WxMediaRequest for a WxEventListener.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tencent.mm.sdk.openapi.WXMediaMessage;

/**
 * Talks to the WeChat app (package com.tencent.mm) through intents: a message goes out with
 * ACTION_SEND_MESSAGE; WeChat answers by starting the app's wxapi.WXEntryActivity with the
 * response extras, or with a message to show.
 */
public class WxApi {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String ACTION_SEND_MESSAGE = "com.tencent.mm.sdk.openapi.SEND_MESSAGE";
    public static final String EXTRA_APP_ID = "wx_app_id";
    public static final String EXTRA_CALLER = "wx_caller_package";
    public static final String EXTRA_TRANSACTION = "wx_transaction";
    public static final String EXTRA_SCENE = "wx_scene";
    public static final String EXTRA_MESSAGE = "wx_message";
    public static final String EXTRA_RESP_CODE = "wx_resp_code";
    public static final String EXTRA_RESP_MESSAGE = "wx_resp_message";

    private final Context context;
    /**
     * Not final, because registerApp can replace the id given to the constructor; each later send
     * carries the latest one.
     */
    private String appId;

    WxApi(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * The result reports only whether WeChat is installed; nothing here checks the id itself.
     */
    public boolean registerApp(String appId) {
        this.appId = appId;
        return isInstalled();
    }

    public boolean isInstalled() {
        return wechat() != null;
    }

    public boolean isSupported() {
        return getSdkVersion() > 0;
    }

    /**
     * The installed WeChat's version code, which states the SDK level it supports; 0 without it.
     */
    public int getSdkVersion() {
        PackageInfo info = wechat();
        return info == null ? 0 : info.versionCode;
    }

    public boolean sendRequest(WxMessageRequest req) {
        if (!isInstalled()) {
            return false;
        }
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as an Application,
        // start the activity.
        Intent intent = new Intent(ACTION_SEND_MESSAGE).setPackage(WECHAT_PACKAGE)
                .putExtra(EXTRA_APP_ID, appId).putExtra(EXTRA_CALLER, context.getPackageName())
                .putExtra(EXTRA_TRANSACTION, req.transaction).putExtra(EXTRA_SCENE, req.scene)
                .putExtra(EXTRA_MESSAGE, req.message).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ShareLogger.log("WxApi", "send", e);
            return false;
        }
    }

    /**
     * Hands WeChat's answer or request in the intent to the listener; false when it holds neither.
     */
    public boolean handleIntent(Intent intent, WxEventListener listener) {
        if (intent == null) {
            return false;
        }
        // A response code wins over a message: an intent with both extras goes only to onResponse.
        if (intent.hasExtra(EXTRA_RESP_CODE)) {
            WxResponse resp = new WxResponse();
            resp.code = intent.getIntExtra(EXTRA_RESP_CODE, -1);
            resp.message = intent.getStringExtra(EXTRA_RESP_MESSAGE);
            resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
            listener.onResponse(resp);
            return true;
        }
        if (intent.hasExtra(EXTRA_MESSAGE)) {
            WxMediaRequest req = new WxMediaRequest();
            // The cast throws ClassCastException when the extra is serializable but not a
            // WXMediaMessage.
            req.message = (WXMediaMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
            listener.onRequest(req);
            return true;
        }
        return false;
    }

    /**
     * Any lookup failure, NameNotFoundException included, is read as WeChat being absent.
     */
    private PackageInfo wechat() {
        try {
            return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
