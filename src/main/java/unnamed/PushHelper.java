/*
 * Static entry points for the push client. They read or request the device push id, ask the push
 * service to start through a broadcast, and bind a user alias to that id. The id lives in a local
 * file; when the file has none, a task run through TaskExecutor requests it from the server. Alias
 * binding only uses an id already in that file, and a preferences flag stops registration once it
 * has succeeded.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belvatro.android.gt.sdk.push.GTPushService;

import java.util.Iterator;
import java.util.List;

public class PushHelper {

    /**
     * 判断某个服务Service是否运行中。
     */
    public static int isServiceRunning(Context context, String serviceName, String className) {
        // Returns 0 when an argument is null or no running service has the class name serviceName.
        // For the first match it returns 2 if that service's package equals className, otherwise
        // 1.
        int r = 0;
        if (context != null && serviceName != null && className != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService("activity");
            // The largest int is passed as the limit, so the list of services is not cut short.
            List services = manager.getRunningServices(2147483647);
            LogUtil.logInfo("isServiceRunning", "services size " + services.size() + " " + GTPushService.class.getName());
            Iterator iterator = services.iterator();

            while (iterator.hasNext()) {
                ActivityManager.RunningServiceInfo info = (ActivityManager.RunningServiceInfo) iterator.next();
                if (info.service.getClassName().equals(serviceName)) {
                    if (info.service.getPackageName().equals(className)) {
                        r = 2;
                    } else {
                        r = 1;
                    }
                    break;
                }
            }
        }

        return r;
    }

    public static String getPushId(Context context) {
        LogUtil.print("GTPush.getPushId() ");
        if (context == null) {
            throw new IllegalArgumentException("Parameter is null.");
        } else {
            // Only a null context throws; a missing or empty file gives whatever
            // FileUtils.readFile returns.
            String id = FileUtils.readFile(PushPaths.idFile.getAbsolutePath());
            LogUtil.printMessage(id);
            return id;
        }
    }


    /**
     * 获取设备唯一标志Id
     * 获取顺序：
     * 1、从本地文件读取
     * 2、读取不到时，向服务器获取
     */
    public static String fetchPushId(Context context, boolean fromNative, PushCallback callback) {
        if (context == null) {
            if (callback != null) {
                callback.onFailure("Context == null");
            }

            return "";
        } else {
            // On the fromNative path the return value stays "" and the result arrives only through
            // the task. For example, a file holding "abc" returns "abc" at once and calls
            // onStart("abc").
            String id = "";
            if (fromNative) {
                String ime = DeviceUtils.getUniqueId(context);
                String uidUrl = UrlBuilder.buildUidUrl() + "?imei=" + UrlUtil.urlEncode(ime);
                TaskExecutor.execute(new PushIdSuccessTask(uidUrl, callback, context));
            } else {
                id = FileUtils.readFile(PushPaths.idFile.getAbsolutePath());
                if (StringUtils.isBlank(id)) {
                    //本地文件中没有Id时，用设备标识向服务器获取
                    String uidUrl;
                    // The lookup key here is the device id joined to the Android id, unlike the
                    // fromNative path, which uses the unique id.
                    String did = DeviceUtils.getDeviceId(context) + DeviceUtils.getAndroidId(context);
                    uidUrl = UrlBuilder.buildUidUrl() + "?imei=" + UrlUtil.urlEncode(did);
                    TaskExecutor.execute(new PushIdResultTask(uidUrl, callback, context));
                } else if (callback != null) {
                    callback.onStart(id);
                }
            }

            return id;
        }
    }

    public static void initPush(Context context, PushCallback callback) {
        // Starts the id lookup and then sends the service-start broadcast, whether or not an id
        // was found.
        fetchPushId(context, false, callback);
        startPushService(context);
    }

    /**
     * 绑定别名
     */
    public static void bindAlias(Context context, String alias) {
        bindAliasWithCallback(context, alias, null);
    }

    public static void bindAliasWithCallback(Context context, String alias, PushCallback callback) {
        initPush(context, callback);
        if (StringUtils.isBlank(alias) == false) {
            String cid = "";
            // A read failure leaves cid as "", which skips registration below.
            try {
                cid = PushHelper.getPushId(context);
            } catch (Exception e) {
            }

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            boolean isRelationed = sp.getBoolean("isRelationed", false);
            // Registration is sent only with a known id and before any success;
            // RelationRegisterTask sets isRelationed on success, so later calls skip it.
            if (StringUtils.isBlank(cid) == false && !isRelationed) {
                String imei = DeviceUtils.getUniqueId(context);
                String url = UrlBuilder.buildRelationUrl(imei, alias, cid);
                TaskExecutor.execute(new RelationRegisterTask(url, context));
            }
        }

    }

    public static void setDebugMode(boolean debugMode) {
        PushFlags.registered = debugMode;
    }

    /**
     * 启动推送服务
     */
    public static void startPushService(Context context) {
        if (context != null) {
            Intent intent = new Intent("com.belvatro.android.gt.sdk.push.intent.action.PUSH_PREPARE");
            intent.putExtra("PUSH_TARGET_PACKAGE", "" + context.getPackageName());
            BroadcastUtil.sendBroadcast(context, intent);
        } else {
            LogUtil.logInfo("startPushService", "error ctx == null");
        }
    }

    public static boolean isOwnPackage(Context context, String packageName) {
        // Returns false when either argument is null; otherwise it is an exact, case-sensitive
        // match against this app's package name.
        return context != null && packageName != null ? packageName.equals(context.getPackageName()) : false;
    }
}
