/*
 * Defines the push server endpoints and credential slots as mutable statics, the fixed file layout
 * under a "gtpush" folder on external storage, and two broadcast helpers for delivering a
 * PushMessage. The File constants are built once at class load; the id file and the content and
 * rtf directories are the paths that PushIdWatcher, the push-id tasks and PushNidStore read and
 * write.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

/**
 * 保存推送的各种路径的
 */
public class PushPaths {


    public static String pushServerUrl = "http://push.pushsvc.example:8000";
    public static String gpushUrl = "http://gpush.pushsvc.example";
    public static String shareUrl = "http://share.pushsvc.example";
    public static String pushServerKey = "";
    public static String pushServerSecret = "";

    public static final File externalStorage = Environment.getExternalStorageDirectory();
    public static final File rootDir = new File(externalStorage, "gtpush");

    public static final File apkDir = new File(rootDir, "apkfiles");
    public static final File screenshotDir = new File(rootDir, "screenshot");
    public static final File pushFilesDir = new File(rootDir, "pushfiles");

    public static final File idFile = new File(pushFilesDir, "id");
    public static final File contentFile = new File(pushFilesDir, "content");
    public static final File imageDir = new File(pushFilesDir, "img");
    public static final File rtfDir = new File(pushFilesDir, "rtf");

    public static void sendMessageBroadcast(Context context, PushMessage message) {
        Intent intent = new Intent(
                "com.belvatro.android.gt.sdk.push.DISPLAY_MESSAGE");
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }

    /**
     * Each package gets its own action name by appending the package name, so only receivers
     * registered for that exact action get the message; a null context or blank package sends
     * nothing.
     */
    public static void sendAppMessageBroadcast(Context context, String packagename, PushMessage message) {
        if (context == null || StringUtils.isBlank(packagename)) {
            LogUtil.logInfo("displayAppMessage", "context == null || packagename == null");
            return;
        }
        Intent intent = new Intent("com.GTSdkPushAppAction." + packagename);
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }
}
