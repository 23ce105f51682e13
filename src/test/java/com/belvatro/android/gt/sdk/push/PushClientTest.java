package com.belvatro.android.gt.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import jp.co.gu3.sword.RunApp;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import standin.PushServer;
import unnamed.PushHelper;

@RunWith(RobolectricTestRunner.class)
public class PushClientTest {

    @Test
    public void boundClientRegistersReceivesNotifiesAndAcks() throws Exception {
        PushServer server = PushServer.start();
        Application app = RuntimeEnvironment.getApplication();
        RunApp.host();
        PushHelper.bindAlias(app, "YOUR_GAME_ID");
        assertTrue("client registered", RunApp.pumpUntil(() -> server.pushIds.size() > 0
                && server.isOnline(server.pushIds.values().iterator().next()), 15000));
        String id = PushHelper.getPushId(app);

        JSONObject info = new JSONObject().put("_t", "Title").put("_c", "Hello").put("_p", "")
                .put("_tp", "1").put("ext", "http://gpush.pushsvc.example/page").put("_tid", "task1");
        assertTrue(server.push(id, "m1", info));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("notified", RunApp.pumpUntil(() -> shadowOf(nm).size() == 1 && server.acks.contains("m1"), 10000));
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Title (1条)", shadowOf(n).getContentTitle().toString());
        assertEquals("Hello", shadowOf(n).getContentText().toString());
        assertTrue(server.reports.stream().anyMatch(r -> r.startsWith("/v1/push/send?") && r.contains("taskid=task1")));
        assertTrue(server.reports.stream().anyMatch(r -> r.startsWith("/v1/push/receive?")));

        // tapping the notification opens its URL (type 1) and reports the action
        n.contentIntent.send();
        RunApp.pumpUntil(() -> false, 300);
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://gpush.pushsvc.example/page", view.getDataString());
        assertTrue(RunApp.pumpUntil(() -> server.reports.stream().anyMatch(r -> r.startsWith("/v1/push/action?")), 3000));
    }
}
