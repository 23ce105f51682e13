/*
 * Keeps a long-lived socket session with a push server and turns incoming packets into
 * notifications, full-screen popups or app broadcasts. Control moves as integer codes posted to a
 * handler on the main looper: doStart posts 990 or a stored alarm code, fetchServerInfo posts 991
 * or 1002 or starts an HTTP lookup, readMessage posts 1051, 1031, 1021, 1022, 1060 or a
 * caller-chosen code, and setAlarm schedules a broadcast that carries a code back later. Static
 * flags such as startPending, pushState, alarmMsg, requestTimeout and clientId are shared with the
 * helper tasks, which reach private instance state through the static getters and setters.
 * showPushMessage checks a message and routes it by its type string to showNotification,
 * ensurePopupImage or an app broadcast.
 */
package com.belvatro.android.gt.sdk.push;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.model.MessageModel;

import unnamed.PushNidStore;
import unnamed.PushIdWatcher;
import unnamed.PushServiceHandler;
import unnamed.NotificationShowTask;
import unnamed.UrlOpenClickListener;
import unnamed.RemoveViewClickListener;
import unnamed.SocketConnectTask;
import unnamed.HeartbeatTask;
import unnamed.ActiveHeartbeatTask;
import unnamed.ReceiveMessageTask;
import unnamed.SendReportTask;
import unnamed.RegisterTask;
import unnamed.ReconnectTask;
import unnamed.ServerInfoTask;
import unnamed.HttpRequestTask;
import unnamed.TaskExecutor;
import unnamed.PushPaths;
import unnamed.LogUtil;
import unnamed.PushItem;
import unnamed.PushMessage;
import unnamed.PushServerInfo;
import unnamed.UrlBuilder;
import unnamed.BitmapUtil;
import unnamed.BroadcastUtil;
import unnamed.DesEncryptor;
import unnamed.ContextHolder;
import unnamed.FileUtils;
import unnamed.DeviceUtils;
import unnamed.JsonHelper;
import unnamed.Hasher;
import unnamed.MessageProtocol;
import unnamed.ResourceUtils;
import unnamed.StringUtils;
import unnamed.VibrateUtils;
import unnamed.PushHelper;

/**
 * 消息接受Service
 */
public class GTPushService extends Service {
    /**
     * Fetched lazily by setAlarm on first use and kept in a static field, so every instance reuses
     * the same system service.
     */
    private static AlarmManager alarmManager;

    /**
     * Set by readMessage from the last decoded type-2 packet, right before code 1031 is posted
     * with it; helper tasks read it through getLastMessage.
     */
    private PushMessage lastMessage = null;

    /**
     * Replaced through setSocket and set to null by closeSocket; readMessage dereferences it
     * without a null check, so it must only run while a socket is set.
     */
    private Socket socket;

    /**
     * Milliseconds. setAlarm uses it when given a delay below 1, and a successful registration
     * reply overwrites it with seconds times 1000, falling back to 20000 when the number cannot be
     * parsed.
     */
    public static int requestTimeout = 20000;// 请注册后更改此:

    /**
     * While true, the next doStart posts 990 and clears it; otherwise doStart replays alarmMsg.
     * onDestroy and quickRestart set it back to true.
     */
    public static boolean startPending = true;

    /**
     * Cleared by reset together with popupShown; outside that, both are read and written only
     * through the static accessors below.
     */
    private static boolean sessionOpen = false;

    private static boolean popupShown = false;

    /**
     * Handler code saved by launchFromAlarm so doStart can post it when it runs with startPending
     * false; reset puts it back to 0.
     */
    public static int alarmMsg = 0;

    private PushIdWatcher pushIdWatcher = new PushIdWatcher();

    /**
     * Loaded from PushPaths.idFile by fetchServerInfo whenever it is blank, then sent, encrypted,
     * in the server lookup.
     */
    public static String clientId;

    /**
     * Server info from the lookup; when it is non-null and the socket is connected,
     * fetchServerInfo skips the lookup.
     */
    private PushServerInfo pushConnection;


    /**
     * Every postMessage, sendMessageObj and logMessage call goes through this handler, so codes
     * posted from worker threads are handled on the main thread in the order they were posted.
     */
    protected Handler mainHandler = new PushServiceHandler(this, Looper.getMainLooper());

    /**
     * Each task is built once per service with a reference back to it and handed out through the
     * static getters below, so the same instance is reused for every scheduling.
     */
    private Runnable connectTask = new SocketConnectTask(this);

    private Runnable heartbeatTask = new HeartbeatTask(this);

    private Runnable activeHeartbeatTask = new ActiveHeartbeatTask(this);

    private Runnable receiveTask = new ReceiveMessageTask(this);

    private Runnable reportTask = new SendReportTask(this);

    private Runnable registerTask = new RegisterTask(this);


    /**
     * quickRestart relaunches only while this equals 0 or 991.
     */
    public static int pushState = 0;
    int retryCount = 0;

    /**
     * Accepts a PushMessage or a PushItem and copies the same six fields from either; any other
     * object, a blank type, or a non-blank package name that is not installed ends with a log
     * line. A blank package name passes the check. Type "3" goes to ensurePopupImage, "0" to "2"
     * and "4" go to showNotification, "5" becomes an app-message broadcast, and anything else is
     * only logged.
     */
    public static void showPushMessage(Context ctx, Object obj) {
        if (obj == null) {
            LogUtil.printMessage("showPushMessage失败  obj==null "
                    + (obj == null));
            return;
        }
        String message = "";
        String title = "";
        String packageName = "";
        String ext = "";
        String type = "";
        String msgId = "";
        if (obj instanceof PushMessage) {
            title = ((PushMessage) obj).getTitle();
            message = ((PushMessage) obj).getMessage();
            packageName = ((PushMessage) obj).getPackageName();
            type = ((PushMessage) obj).getType();
            ext = ((PushMessage) obj).getExt();
            msgId = ((PushMessage) obj).getTaskId();
        } else if (obj instanceof PushItem) {
            title = ((PushItem) obj).getTitle();
            message = ((PushItem) obj).getMessage();
            packageName = ((PushItem) obj).getPackageName();
            type = ((PushItem) obj).getType();
            ext = ((PushItem) obj).getExt();
            msgId = ((PushItem) obj).getTaskId();
        } else {
            LogUtil.printMessage("showPushMessage失败   obj error ");
            return;

        }
        if (StringUtils.isBlank(type)) {
            LogUtil.printMessage("showPushMessage失败   type == null ");
            return;
        }
        LogUtil.printMessage("showPushMessage" + "message = " + title + " "
                + message + " " + packageName + " " + type + " " + ext + " "
                + msgId);
        PackageInfo packageInfo = null;
        if (!StringUtils.isBlank(packageName)) {
            PackageManager packageManager = ctx.getPackageManager();

            // Any lookup failure, not only NameNotFoundException, is turned into null so the check
            // below treats the package as not installed.
            try {
                packageInfo = packageManager.getPackageInfo(packageName,
                        PackageManager.GET_ACTIVITIES);
            } catch (Exception e) {
                packageInfo = null;
            }

        }
        if (packageInfo == null && !StringUtils.isBlank(packageName)) {
            LogUtil.printMessage("showPushMessage失败   packageName not found "
                    + packageName);
            return;
        }

        // A new PushMessage with an empty first field is built for both input kinds, so the
        // display methods below only ever get a PushMessage.
        PushMessage pm = new PushMessage("", title, message, packageName,
                type, ext, msgId);

        // push

        if ("3".equals(type)) {
            ensurePopupImage(ctx, pm);
        } else if ("0".equals(type)
                || "1".equals(type)
                || "2".equals(type)
                || "4".equals(type)) {
            showNotification(ctx, pm);
        } else if ("5".equals(type)) {
            PushPaths.sendAppMessageBroadcast(ctx, packageName, pm);
        } else {
            LogUtil.printMessage("showPushMessage失败   type not support! ");
        }
    }

    /**
     * Stores the context in ContextHolder, then starts this service; if it is already running,
     * Android calls onStart and onStartCommand again rather than onCreate.
     */
    protected static void launchService(Context ctx) {
        ContextHolder.setContext(ctx);
        Intent intent = new Intent(ctx, GTPushService.class);
        ctx.startService(intent);

    }

    /**
     * The code is kept in the static alarmMsg rather than in the intent, so only doStart, which
     * runs on creation, replays it.
     */
    protected static void launchFromAlarm(Context ctx, int alarmMsg) {
        LogUtil.logInfo("SocketPushService",
                " Service actionReceiverStart " + alarmMsg);
        GTPushService.alarmMsg = alarmMsg;
        launchService(ctx);
    }

    /**
     * Does nothing while a start is pending or when pushState is anything other than 991 or 0;
     * setting startPending first makes the resulting doStart post 990.
     */
    protected static void quickRestart(Context ctx) {
        LogUtil.logInfo("SocketPushService", " Service actionQuickReStart "
                + startPending + " pushState " + pushState);
        if (!startPending
                && (pushState == 991 || pushState == 0)) {
            startPending = true;
            launchService(ctx);
        }
    }

    static {
        // Runs when the class is loaded, before this class opens any socket, so its connections
        // prefer IPv4.
        System.setProperty("java.net.preferIPv4Stack", "true");
        System.setProperty("java.net.preferIPv6Addresses", "false");
        pushState = 0;
    }

    /**
     * Binding is not supported; clients can only start the service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logInfo("SocketPushService", " Service onCreate "
                + startPending);

        doStart();
        if (pushIdWatcher == null) {
            pushIdWatcher = new PushIdWatcher();
        }
        pushIdWatcher.startWatching();
    }

    @Override
    public void onDestroy() {
        // Setting startPending here makes the next creation post 990 rather than a stale alarm
        // code, and 992 is posted to the main handler as the service goes away.
        startPending = true;
        postMessage(992);
        if (pushIdWatcher != null) {
            pushIdWatcher.stopWatching();
        }
        LogUtil.logInfo("SocketPushService", " Service destroyed");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        TaskExecutor.execute(new ReconnectTask(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, START_STICKY, startId);
    }

    /**
     * Example: on the first creation startPending is true, so it becomes false and 990 is posted;
     * if the service is later created with startPending still false after launchFromAlarm(ctx,
     * 1060), 1060 is posted instead.
     */
    private void doStart() {
        LogUtil.logInfo("SocketPushService", " Service do start " + startPending
                + " alarmMsg " + alarmMsg);
                if (startPending) {
                 startPending = false;
                 postMessage(990);
                } else {
                 postMessage(alarmMsg);
                }
    }

    /**
     * 获取PushServer信息
     */
    public void fetchServerInfo() {
        logMessage("获取PushServer信息。。。。");
        // The id is re-read from the file on each call while it is blank, so an id written there
        // later is picked up.
        if (StringUtils.isBlank(clientId)) {
            clientId = FileUtils.readFile(PushPaths.idFile.getAbsolutePath());
        }
        // A live socket plus known server info means the session is up and no lookup is made.
        if (isConnected() && pushConnection != null) {
            logMessage("获取PushServer信息  服务已经启动");
        } else if (!StringUtils.isBlank(clientId)) {

            logMessage("获取PushServer信息  clientid " + clientId);
            String des = "";
            JSONObject dJson = new JSONObject();
            try {

                // The payload holds the current time in whole seconds and the client id, both as
                // strings, under the keys "_t" and "_c".
                dJson.put("_t", System.currentTimeMillis() / 1000
                        + "");
                dJson.put("_c", clientId + "");

                // If building or encrypting fails, des stays empty and the branch below posts
                // 1002.
                des = DesEncryptor.encryptToBase64(dJson.toString());

            } catch (Exception e) {
                logMessage("创建 dJson Exception"
                        + e.toString());

            }
            if (!StringUtils.isBlank(des)) {
                ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(1);
                params.add(new BasicNameValuePair("_d", des + ""));
                // The encrypted payload is sent as the single form field "_d" by a POST to the
                // active URL, on the executor thread.
                TaskExecutor.execute(new ServerInfoTask(
                        this,
                        UrlBuilder.buildActiveUrl(),
                        "post",
                        params));
            } else {
                logMessage("clientid不能为空");
                postMessage(1002);
            }

        } else {
            logMessage("clientid == null");
            // With no client id at all, 991 is posted.
            postMessage(991);
        }
    }

    /**
     * Blocks on the socket and reads one byte at a time. If the first byte is a start marker, it
     * keeps reading until an end-marker byte and collects everything; otherwise the message is
     * that single byte. The collected bytes are then sorted by type: 7 posts 1051, 2 decodes a
     * message, 6 checks a registration reply, and any other type posts the caller's busy code. End
     * of stream at any point posts 1060 and stops.
     */
    public void readMessage(int busy) throws IOException {
        InputStream in = socket.getInputStream();
        byte[] buf = new byte[1];
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        boolean complexMsg = false;
        int readed = 0;
        if ((readed = in.read(buf)) == -1) {
            logMessage("服务器断开连接。。。。");
            postMessage(1060);
        } else {
            // buf has one byte and read returned something other than -1, so exactly one byte is
            // valid here.
            bo.write(buf, 0, buf.length);
            if (MessageProtocol.isStartPacket(buf)) {
                complexMsg = true;
            }
            boolean eof = false;
            while (complexMsg && !eof) {
                readed = in.read(buf);
                if (readed == -1) {
                    logMessage("服务器断开连接。。。。");
                    postMessage(1060);
                    return;
                }
                bo.write(buf, 0, readed);
                if (MessageProtocol.isEndPacket(buf)) {
                    eof = true;
                }
            }
            byte[] msgByte = bo.toByteArray();
            int type = MessageProtocol.getMessageType(msgByte);
            logMessage("readMessageType " + type);
            if (type == 7) {
                logMessage("检测心跳包成功 ");
                postMessage(1051);
            } else if (type == 2) {
                lastMessage = MessageProtocol.decodeMessage(msgByte);

                if (lastMessage != null) {
                    logMessage("获取消息 成功" + new String(msgByte, 0, msgByte.length));
                    sendMessageObj(1031, lastMessage);
                } else {
                    logMessage("获取消息 失败 in2b " + new String(msgByte, 0, msgByte.length));
                    postMessage(1032);
                }
            } else if (type == 6) {
                if (MessageProtocol.checkRegisterResult(msgByte)) {
                    // The timeout is taken from offset 16 with length minus 17 bytes, so it runs
                    // up to but not including the last byte. Example: a 20-byte reply yields the
                    // three characters at 16 to 18, and "030" gives 30000 ms. A 16-byte reply
                    // gives a negative count and a 17-byte one an empty string; both throw and
                    // fall back to 20000.
                    if (msgByte.length > 15) {
                        try {
                            requestTimeout = Integer
                                    .parseInt(new String(msgByte, 16,
                                            msgByte.length - 15 - 1 - 1)) * 1000;
                        } catch (Exception e) {
                            requestTimeout = 20000;
                        }

                    }
                    logMessage("注册成功 " + new String(msgByte, 0, msgByte.length)
                            + " TIME_OUT_GET = " + requestTimeout);
                    postMessage(1021);

                } else {
                    logMessage("注册失败   " + msgByte.length + " "
                            + new String(msgByte, 0, msgByte.length));
                    postMessage(1022);
                }

            } else {
                // Unknown packet types post the busy code passed by the caller, which decides what
                // follows.
                postMessage(busy);
            }

        }
    }



    /**
     * Request code 0 with FLAG_CANCEL_CURRENT cancels the PendingIntent of any earlier call, so
     * only the latest alarm can fire. The broadcast carries this package name and the code to
     * replay.
     */
    public void setAlarm(int msg, int time) {
        Intent intent = new Intent("com.belvatro.android.gt.sdk.push.intent.action.PUSH_ALARM");
        intent.putExtra("PUSH_TARGET_PACKAGE", getBaseContext()
                .getPackageName());
        intent.putExtra("PUSH_ALARM_MSG", msg);
        PendingIntent alarmsender = PendingIntent.getBroadcast(this, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        if (alarmsender != null) {
            if (alarmManager == null) {
                alarmManager = (AlarmManager) getBaseContext().getSystemService(
                        Context.ALARM_SERVICE);
            }
            // A delay below 1 means use requestTimeout, so setAlarm(code, 0) fires after 20000 ms
            // unless registration changed it.
            if (time < 1) {
                time = requestTimeout;
            }
            try {
                // RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
                alarmManager.set(AlarmManager.RTC_WAKEUP, System
                        .currentTimeMillis()
                        + time, alarmsender);
                LogUtil.logInfo("SocketPushService", "setAlarmManagerTime alarmMsg "
                        + msg + " time " + time);
            } catch (Exception e) {
                logMessage("setAlarmManagerTime Exception" + e.toString());

            }
        }
    }

    protected final void sendMessageObj(int what, Object obj) {
        Message message = mainHandler.obtainMessage(what, obj);
        mainHandler.sendMessage(message);
    }

    /**
     * Log lines travel as code 888 with the text attached, so they are handled on the main thread
     * in order with the other codes.
     */
    public void logMessage(String s) {
        sendMessageObj(888, s);
    }

    /**
     * Drops the session: flags off, socket closed, server info and alarm code cleared.
     * startPending and pushState are left as they are.
     */
    public void reset() {
        LogUtil.logInfo("SocketPushService", "clear.........................");
        sessionOpen = false;
        popupShown = false;
        closeSocket();
        pushConnection = null;
        alarmMsg = 0;
    }

    public final void postMessage(int what) {
        mainHandler.sendMessage(mainHandler.obtainMessage(what));
    }

    /**
     * Both directions are shut down before close. If a shutdown throws, for example on a socket
     * that is already closed, a plain close is still tried, and the field always ends up null, so
     * isConnected reports false.
     */
    public void closeSocket() {
        try {
            if (socket != null) {
                socket.shutdownInput();
                socket.shutdownOutput();
                socket.close();
            }
        } catch (Exception e) {
            try {
                socket.close();
            } catch (Exception closeFailed) {
            }
        } finally {
            socket = null;
        }
    }

    /**
     * All five checks must pass; a socket that is half shut down in either direction counts as
     * disconnected.
     */
    public boolean isConnected() {
        return socket != null && !socket.isClosed() && socket.isConnected()
                && !socket.isInputShutdown() && !socket.isOutputShutdown();
    }

    /**
     * These static accessors take the service explicitly and let helper tasks read and replace its
     * private state.
     */
    public static PushServerInfo getPushConnection(GTPushService sps) {
        return sps.pushConnection;
    }

    public static Runnable getConnectTask(GTPushService sps) {
        return sps.connectTask;
    }

    public static Runnable getHeartbeatTask(GTPushService sps) {
        return sps.heartbeatTask;
    }

    public static Runnable getActiveHeartbeatTask(GTPushService sps) {
        return sps.activeHeartbeatTask;
    }

    public static Runnable getReceiveTask(GTPushService sps) {
        return sps.receiveTask;
    }

    public static Runnable getReportTask(GTPushService sps) {
        return sps.reportTask;
    }

    public static Runnable getRegisterTask(GTPushService sps) {
        return sps.registerTask;
    }

    public static Socket getSocket(GTPushService sps) {
        return sps.socket;
    }

    public static PushMessage getLastMessage(GTPushService sps) {
        return sps.lastMessage;
    }

    public static boolean getSessionOpen() {
        return sessionOpen;
    }

    public static boolean getPopupShown() {
        return popupShown;
    }

    public static void setPushConnection(GTPushService sps,
                                         PushServerInfo pushConnection) {
        sps.pushConnection = pushConnection;
    }

    public static void setSocket(GTPushService sps, Socket socket) {
        sps.socket = socket;
    }

    public static void setSessionOpen(boolean sessionOpen) {
        GTPushService.sessionOpen = sessionOpen;
    }

    public static void setPopupShown(boolean popupShown) {
        GTPushService.popupShown = popupShown;
    }

    /**
     * Lets another class run the private start logic, with the same startPending handling as
     * onCreate.
     */
    public static void triggerStart(GTPushService str) {
        str.doStart();
    }

    /**
     * A non-blank package name that differs from this app's is never shown here: if that package
     * is installed the message is forwarded in a PUSH_SHOW_NOTIFICATION broadcast, otherwise it is
     * only logged, and the method returns either way. Only messages for this app or with a blank
     * package reach the notification code.
     */
    public static void showNotification(Context ctx, PushMessage obj) {
        if (obj == null) {
            LogUtil.printMessage("showNotification失败  obj==null "
                    + (obj == null));
            return;
        }
        String message = obj.getTitle();
        String detail = obj.getMessage();
        String packageName = obj.getPackageName();
        String type = obj.getType();
        String ext = obj.getExt();
        if (packageName == null) {
            packageName = "";
        }

        LogUtil.printMessage("showNotification packageName " + packageName);
        PackageInfo packageInfo = null;
        if (!StringUtils.isBlank(packageName)) {
            PackageManager packageManager = ctx.getPackageManager();

            try {
                packageInfo = packageManager.getPackageInfo(packageName,
                        PackageManager.GET_ACTIVITIES);
            } catch (Exception e) {
                packageInfo = null;
            }

        }

        if (!StringUtils.isBlank(packageName)
                && !packageName.equals(ctx.getPackageName())) {
            if (packageInfo != null) {
                Intent intent = new Intent("com.belvatro.android.gt.sdk.push.intent.action.PUSH_SHOW_NOTIFICATION");
                intent.putExtra("PUSH_TARGET_PACKAGE", packageName);
                intent.putExtra("PUSH_MESSAGE", obj);
                BroadcastUtil.sendBroadcast(ctx, intent);
            } else {
                LogUtil.printMessage("showNotification失败   packageName not found "
                        + packageName);
            }

            return;
        }
        // The key is taken from the message fields and used for both the notification id and the
        // per-key count below.
        String nidKey = obj.joinFields();

            // add rtf
            if ("4".equals(type)) {
                String packageN = packageName;
                if (StringUtils.isBlank(packageN)) {
                    packageN = "" + ctx.getPackageName();
                }
                if (StringUtils.isBlank(ext)) {
                    LogUtil.printMessage("showNotification失败   Rtf ext ==null ");
                    return;
                }

                // Type 4 keeps a per-package list of records separated by "\t\n", with the newest
                // record first and no duplicates. Example: stored "B\t\nA\t\n" with new record A
                // becomes "B\t\n" after replace, then "A\t\nB\t\n" once the record is put in
                // front.
                String dataS = PushNidStore.readRtf(packageN);
                String messageUrl = obj.toRecordString();
                if (messageUrl != null) {
                    dataS = messageUrl + "\t\n" + dataS.replace(messageUrl + "\t\n", "");
                    PushNidStore.writeRtf(packageN, dataS);
                }
                String showDialog = JsonHelper.getJsonValue(ext, "pop");
                // For "pop" equal to 1, an action report is sent on the executor and
                // GTPushActivity opens at once; FLAG_ACTIVITY_NEW_TASK is needed because ctx may
                // not be an Activity. The notification below is still posted.
                if ("1".equals(showDialog)) {// 弹窗
                    String deviceId = DeviceUtils.getUniqueId(ctx);
                    String sdkId = PushHelper.getPushId(ctx);
                    TaskExecutor.execute(new HttpRequestTask(UrlBuilder.buildActionUrl(deviceId, sdkId, type,
                            "0", obj.getTaskId())));
                    Intent intent = new Intent(ctx, GTPushActivity.class);
                    intent.putExtra("PUSH_MESSAGE", obj);
                    intent.putExtra("PUSH_NEED_DELETE", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ctx.startActivity(intent);
                }
            }

        // notification

        int nid = PushNidStore.getNidForPackage(ctx,
                nidKey);
        int val = PushNidStore.getStoredNid(ctx, nidKey) + 1;
        PushNidStore.saveNidForPackage(ctx, nidKey,
                nid);
        PushNidStore.storeNid(ctx, nidKey, val);

        NotificationManager notificationManager = (NotificationManager) ctx
                .getSystemService(Context.NOTIFICATION_SERVICE);

        ApplicationInfo info = ctx.getApplicationInfo();
        int icon = info.icon;
        // A blank package name uses the "gl_icon" drawable. Otherwise the installed package's icon
        // is used, and at this point that package can only be this app.
        if (StringUtils.isBlank(packageName)) {
                icon = ResourceUtils.getDrawableId(ctx,"gl_icon");
        } else {
            if (packageInfo != null) {
                icon = packageInfo.applicationInfo.icon;
            }
        }
        Notification n = new Notification(icon, message,
                System.currentTimeMillis());
        // Swiping the notification away broadcasts PUSH_CLEAR and tapping it broadcasts
        // PUSH_DO_COMMAND; both carry this app's package name and the message.
        Intent delIntent = new Intent("com.belvatro.android.gt.sdk.push.intent.action.PUSH_CLEAR");
        delIntent.putExtra("PUSH_TARGET_PACKAGE", ctx.getPackageName());
        delIntent.putExtra("PUSH_MESSAGE", obj);
        n.deleteIntent = PendingIntent.getBroadcast(ctx, nid,
                delIntent, 0);
        Intent restartMainIntent = new Intent("com.belvatro.android.gt.sdk.push.intent.action.PUSH_DO_COMMAND");
        restartMainIntent.putExtra("PUSH_TARGET_PACKAGE",
                ctx.getPackageName());
        restartMainIntent.putExtra("PUSH_MESSAGE", obj);
        PendingIntent pt = PendingIntent.getBroadcast(
                ctx, nid, restartMainIntent, 0);
        n.setLatestEventInfo(ctx, message + " (" + val + "条)", detail, pt);
        n.number = val;
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        n.flags = Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(nid, n);

        // After posting, the message is broadcast, handed to Config through its record string
        // turned back into a MessageModel, and the device vibrates for one second.
        PushPaths.sendMessageBroadcast(ctx, obj);
        Config.displayMessage(ctx, MessageModel.deserialize(obj.toRecordString()));

        VibrateUtils.vibrate(ctx, 1000L);
    }

    /**
     * For type 3 the message field is the image URL and ext is the click URL; the image file is
     * named by the hash of the image URL. If that file is not present yet, it returns without
     * showing anything. It creates views and adds one to the WindowManager, so it must run on a
     * thread with a Looper.
     */
    public static void showPopupWindow(Context ctx, PushMessage obj) {
        if (obj != null && "3".equals(obj.getType())) {
            String picUrl = obj.getMessage();
            String url = obj.getExt();
            if (StringUtils.isBlank(picUrl) || StringUtils.isBlank(url)) {
                LogUtil.printMessage("PopupWindowRunnable 内容为空。。。。");
                return;
            }
            String imageName = Hasher.hash(picUrl);
            File file = new File(PushPaths.imageDir, imageName);
            if (!file.exists() || !file.isFile()) {
                return;
            }

            View view = View.inflate(ctx, ResourceUtils.getLayoutId(ctx, "gl_push_layout"), null);
            ImageView image = (ImageView) view.findViewById(ResourceUtils.getViewId(ctx, "gl_img"));
            image.setOnClickListener(new UrlOpenClickListener(url));
            view.setOnClickListener(new RemoveViewClickListener());
            WindowManager windowmanager = (WindowManager) ctx
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = windowmanager.getDefaultDisplay();
            int height = display.getHeight();
            int width = display.getWidth();
            // The bitmap is decoded sampled down toward the screen size to limit memory use.
            Bitmap bitmap = BitmapUtil.decodeSampledBitmap(file.getAbsolutePath(), width, height);
            image.setImageBitmap(bitmap);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // TYPE_SYSTEM_ALERT windows need the SYSTEM_ALERT_WINDOW permission; the view fills
            // the whole screen, taps on the image open the URL and taps on the rest remove the
            // view.
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
            params.width = width;
            params.height = height;
            windowmanager.addView(view, params);
        }
    }

    /**
     * Checks the same fields as showPopupWindow. A missing image file hands the message to
     * NotificationShowTask on the executor; an existing one shows the popup at once. A directory
     * at that path counts as existing here, but showPopupWindow then returns without showing it.
     */
    public static void ensurePopupImage(Context ctx, PushMessage pm) {
        if (pm != null && "3".equals(pm.getType())) {
            String picUrl = pm.getMessage();
            String url = pm.getExt();
            if (StringUtils.isBlank(picUrl) || StringUtils.isBlank(url)) {
                LogUtil.printMessage("PopupWindowRunnable 内容为空。。。。");
                return;
            }
            String imageName = Hasher.hash(picUrl);
            File file = new File(PushPaths.imageDir, imageName);
            String packageName = ctx.getPackageName();
            if (!file.exists()) {
                TaskExecutor
                        .execute(new NotificationShowTask(file, pm, packageName, ctx));
            } else {
                GTPushService.showPopupWindow(ctx, pm);
            }
        }
    }
}
