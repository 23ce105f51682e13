package com.belvatro.android.gt.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;
import android.widget.TextView;
import com.belvatro.android.gt.sdk.push.network.ConnectionChangeReceiver;
import java.time.Duration;
import java.util.List;
import jp.co.gu3.sword.RunApp;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.RuntimeEnvironment;
import standin.PushServer;
import unnamed.PushHelper;
import unnamed.PushMessage;
import unnamed.PushNidStore;
import unnamed.ResourceUtils;

@RunWith(RobolectricTestRunner.class)
public class PushClientTest {

    @Test
    public void boundClientRegistersReceivesNotifiesAndAcks() throws Exception {
        PushServer server = PushServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Binding an alias starts registration; the pump runs the started push service and its
        // alarms until the server holds a push id and sees it online.
        PushHelper.bindAlias(app, "YOUR_GAME_ID");
        assertTrue("client registered", RunApp.pumpUntil(() -> server.pushIds.size() > 0
                && server.isOnline(server.pushIds.values().iterator().next()), 15000));
        // The id read from the client addresses the push below and is later looked for among the
        // server's heartbeats.
        String id = PushHelper.getPushId(app);

        // Type 1 is the type whose tap opens the ext URL, as the tap check at the end shows.
        JSONObject info = new JSONObject().put("_t", "Title").put("_c", "Hello").put("_p", "")
                .put("_tp", "1").put("ext", "http://gpush.pushsvc.example/page").put("_tid", "task1");
        assertTrue(server.push(id, "m1", info));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both the single notification and the server's receipt of ack m1 must appear within ten
        // seconds.
        assertTrue("notified", RunApp.pumpUntil(() -> shadowOf(nm).size() == 1 && server.acks.contains("m1"), 10000));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The title gains a count suffix, here (1条) for one message.
        assertEquals("Title (1条)", shadowOf(n).getContentTitle().toString());
        assertEquals("Hello", shadowOf(n).getContentText().toString());
        assertTrue(server.reports.stream().anyMatch(r -> r.startsWith("/v1/push/send?") && r.contains("taskid=task1")));
        assertTrue(server.reports.stream().anyMatch(r -> r.startsWith("/v1/push/receive?")));

        // no message within the server's timeout: the client sends a heartbeat and keeps waiting
        assertTrue("heartbeat", RunApp.pumpUntil(() -> {
            for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : RunApp.alarms()) {
                // Each time the condition is checked, the alarm whose intent carries
                // PUSH_ALARM_MSG 1033 is fired whatever its trigger time, so the server timeout
                // need not pass in real time.
                if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("PUSH_ALARM_MSG", 0) == 1033) {
                    RunApp.fire(alarm);
                }
            }
            return server.heartbeats.contains(id);
        }, 5000));

        // tapping the notification opens its URL (type 1) and reports the action
        n.contentIntent.send();
        // A fixed 300 ms pump lets the pending intent's activity start land before it is read.
        RunApp.pumpUntil(() -> false, 300);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://gpush.pushsvc.example/page", view.getDataString());
        assertTrue(RunApp.pumpUntil(() -> server.reports.stream().anyMatch(r -> r.startsWith("/v1/push/action?")), 3000));
    }

    @Test
    public void popUpMessagesOpenThePushPageThatPagesAndReportsOnClose() throws Exception {
        PushServer server = PushServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // In UTF-8 these 600 characters take 1800 bytes.
        String one = "一二三".repeat(200); // stored over more than one 1024-byte read
        GTPushService.showPushMessage(app, new PushMessage("", "News", one, "", "4",
                "{\"pop\":\"1\",\"url\":\"http://gpush.pushsvc.example/p1\"}", "t1"));
        PushMessage second = new PushMessage("", "News", "two", "", "4",
                "{\"pop\":\"0\",\"url\":\"http://gpush.pushsvc.example/p2\"}", "t2");
        GTPushService.showPushMessage(app, second);
        // Only the first started activity is checked: it must be GTPushActivity with
        // PUSH_NEED_DELETE false, and the default of true makes a missing extra fail.
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(GTPushActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals(false, popup.getBooleanExtra("PUSH_NEED_DELETE", true));

        Intent open = new Intent(app, GTPushActivity.class).putExtra("PUSH_MESSAGE", second);
        // Opened with the second message, the page shows it as page 1 of 2 and the first message
        // as page 2.
        GTPushActivity page = Robolectric.buildActivity(GTPushActivity.class, open).setup().get();
        // Idling runs the posted work, such as the WebView load, before the views are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView pages = page.findViewById(ResourceUtils.getViewId(page, "gl_push_pages"));
        WebView web = page.findViewById(ResourceUtils.getViewId(page, "gl_push_webview"));
        assertEquals("1/2", pages.getText().toString());
        assertEquals("http://gpush.pushsvc.example/p2", shadowOf(web).getLastLoadedUrl());
        page.findViewById(ResourceUtils.getViewId(page, "gl_btn_right")).performClick();
        page.findViewById(ResourceUtils.getViewId(page, "gl_btn_right")).performClick(); // a double tap stops at the last page
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2/2", pages.getText().toString());
        assertEquals("http://gpush.pushsvc.example/p1", shadowOf(web).getLastLoadedUrl());

        // Closing deletes the message the page was opened with and keeps the other, whose long
        // text must survive whole between CRLF separators; the t1 report arrives asynchronously.
        page.closeWindow();
        assertTrue(page.isFinishing());
        String kept = PushNidStore.readRtf(app.getPackageName());
        assertTrue("the opened message is deleted, the other kept", kept.contains("\r\n" + one + "\r\n") && !kept.contains("\r\ntwo\r\n"));
        assertTrue(RunApp.pumpUntil(() -> server.reports.stream().anyMatch(r -> r.contains("taskid=t1")), 3000));
    }

    @Test
    public void serverInfoWithoutDataIsRetriedAsAFailure() {
        // get() builds the service without calling onCreate; only its mainHandler is used.
        GTPushService service = Robolectric.buildService(GTPushService.class).get();
        // The anonymous subclass calls onSuccess from its initializer, handing the task an empty
        // map as the server's answer directly.
        new unnamed.ServerInfoTask(service, "", "post", null) {
            { onSuccess(new java.util.HashMap()); } // the server's answer: success, with no data
        };
        // An answer without data must schedule message 1002 on the main handler, the retry path;
        // it is removed so it does not run after the test.
        assertTrue(service.mainHandler.hasMessages(1002));
        service.mainHandler.removeMessages(1002);
    }

    @Test
    public void imageMessagePopsUpAndAppMessageIsBroadcast() throws Exception {
        PushServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Type 3 carries an image URL as content and a link as ext; a view must be added to the
        // window manager within five seconds.
        GTPushService.showPushMessage(app, new PushMessage("", "", "http://gpush.pushsvc.example/img/a.png",
                "", "3", "http://gpush.pushsvc.example/go", "t3"));
        android.view.WindowManager wm = (android.view.WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The window manager's shadow lists views added directly, outside any activity.
        org.robolectric.shadows.ShadowWindowManagerImpl shadowWm = org.robolectric.shadow.api.Shadow.extract(wm);
        assertTrue("popup shown", RunApp.pumpUntil(() -> !shadowWm.getViews().isEmpty(), 5000));

        // Type 5 for this package is sent as a broadcast whose action is a fixed prefix plus the
        // package name; the last broadcast sent is checked.
        GTPushService.showPushMessage(app, new PushMessage("", "T", "data", app.getPackageName(), "5", "", "t5"));
        Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.GTSdkPushAppAction." + app.getPackageName(), last.getAction());
        assertEquals("data", ((PushMessage) last.getSerializableExtra("message")).getMessage());
    }

    @Test
    public void receiverRoutesBootAndClearActions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Twenty-three seconds of looper time pass so that delayed work after boot can send
        // PUSH_PREPARE.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(23));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "com.belvatro.android.gt.sdk.push.intent.action.PUSH_PREPARE".equals(i.getAction())));

        PushMessage msg = new PushMessage("", "T", "c", "", "2", "", "t9");
        // A stored count of 3 for the message's joined fields is the state a clear action should
        // reset.
        PushNidStore.storeNid(app, msg.joinFields(), 3);
        app.sendBroadcast(new Intent("com.belvatro.android.gt.sdk.push.intent.action.PUSH_CLEAR")
                .putExtra("PUSH_TARGET_PACKAGE", "other.package").putExtra("PUSH_MESSAGE", msg));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("another package's broadcast is ignored", 3, PushNidStore.getStoredNid(app, msg.joinFields()));
        app.sendBroadcast(new Intent("com.belvatro.android.gt.sdk.push.intent.action.PUSH_CLEAR")
                .putExtra("PUSH_TARGET_PACKAGE", app.getPackageName()).putExtra("PUSH_MESSAGE", msg));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A clear aimed at this package resets the count to 0.
        assertEquals(0, PushNidStore.getStoredNid(app, msg.joinFields()));
    }

    @Test
    public void connectionChangeRestartsPushOnlyWhenConnected() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();
        // The network starts out connected here, so the first change sets networkConnected and
        // broadcasts PUSH_QUICK_RESTART.
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(ConnectionChangeReceiver.networkConnected);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.belvatro.android.gt.sdk.push.intent.action.PUSH_QUICK_RESTART", sent.get(sent.size() - 1).getAction());

        // Every network the connectivity manager reports is marked disconnected, so none can still
        // count as connected.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        // restartRequested is set first so the check shows that a disconnected change clears it.
        ConnectionChangeReceiver.restartRequested = true;
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals(false, ConnectionChangeReceiver.networkConnected);
        assertEquals(false, ConnectionChangeReceiver.restartRequested);
        // A disconnected change must send no new broadcast.
        assertEquals(sent.size(), shadowOf(app).getBroadcastIntents().size());
    }
}
