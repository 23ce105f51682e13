/*
 * Checks the share SDK demo screen through its three buttons. The first opens a sheet with a
 * single target. The second authorizes and shows a toast carrying the uid. The third opens the
 * Weibo screen, which refuses empty text, posts the edited text to the share server and, once torn
 * down, starts an activity whose data URI carries the result code. One demo activity and one
 * server are shared by all the steps, so they have to run in this order.
 */
package com.belvatro.android.share.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import com.belvatro.android.share.sdk.service.activity.WeiboShareActivity;
import jp.co.gu3.sword.RunApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.ShareServer;
import unnamed.ShareResources;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void demoButtonsAndTheWeiboScreenPostAndReportThroughTheCallbackUri() throws Exception {
        ShareServer server = ShareServer.start();
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        demo.findViewById(ShareResources.getId(demo, "btnTest")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet's grid adapter must hold exactly one entry.
        assertEquals("Weibo only", 1, ((GridView) ShadowDialog.getLatestDialog().findViewById(ShareResources.getId(demo, "gv"))).getAdapter().getCount());

        demo.findViewById(ShareResources.getId(demo, "btnTest2")).performClick();
        // getToken stays null until authorization completes, so the wait ends once a token exists;
        // the expected toast is built from that same token's uid.
        assertTrue(RunApp.pumpUntil(() -> MainActivity.getToken(demo) != null, 5000));
        assertEquals("授权成功 uid=" + MainActivity.getToken(demo).getUid(), ShadowToast.getTextOfLatestToast());

        demo.findViewById(ShareResources.getId(demo, "btnTest3")).performClick();
        ActivityController<WeiboShareActivity> controller = Robolectric.buildActivity(WeiboShareActivity.class,
                shadowOf(demo).getNextStartedActivity()).setup();
        WeiboShareActivity screen = controller.get();
        TextView name = screen.findViewById(ShareResources.getId(screen, "tvSceenName"));
        assertTrue(RunApp.pumpUntil(() -> name.getText().length() > 0, 5000));
        EditText edit = screen.findViewById(ShareResources.getId(screen, "etEdit"));
        // Sending empty text only produces the refusal toast, and the same screen is then used for
        // the real post below.
        edit.setText("");
        screen.findViewById(ShareResources.getId(screen, "btnSend")).performClick();
        assertEquals("分享内容不能为空", ShadowToast.getTextOfLatestToast());
        edit.setText("Older screen post");
        screen.findViewById(ShareResources.getId(screen, "btnSend")).performClick();
        assertTrue(RunApp.pumpUntil(screen::isFinishing, 5000));
        // Index 1 of the newest post record holds the text that was sent.
        assertEquals("Older screen post", server.posts.get(server.posts.size() - 1)[1]);
        // The report intent is read only after pause, stop and destroy, because the assertion
        // expects the callback URI to have been started by then.
        controller.pause().stop().destroy();
        Intent report = shadowOf(screen).getNextStartedActivity();
        // The callback URI carries code=0 for the successful post.
        assertEquals("sharedemo://open.sharedemo?code=0", report.getDataString());
    }
}
