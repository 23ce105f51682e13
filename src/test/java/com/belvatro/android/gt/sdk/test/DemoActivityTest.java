/*
 * Drives the push-and-share demo screen from start to finish under Robolectric, with the local
 * push and share servers running. The single test checks the push id shown at start-up, fetches a
 * new id and queries the service state. It then opens the text share sheet and cancels it. Last,
 * it shares a screenshot through the Weibo screen and checks that the post carried a picture and
 * that the result came back to the demo. Every step reads its outcome from infoEdit on the same
 * activity, so the steps depend on running in this order.
 */
package com.belvatro.android.gt.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import com.belvatro.android.gt.sdk.share.service.activity.WeiboShareActivity;
import jp.co.gu3.sword.RunApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import standin.PushServer;
import standin.ShareServer;
import unnamed.ShareResources;

@RunWith(RobolectricTestRunner.class)
public class DemoActivityTest {

    @Test
    public void buttonsShareTextAndScreenshotAndStartPush() throws Exception {
        // The push server is started before the activity is built because setup runs the
        // activity's start-up, and the "push id: " text from that start-up is asserted right
        // after.
        PushServer.start();
        ShareServer server = ShareServer.start();
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        // Idling the main looper runs the UI work the start-up posted, so infoEdit holds its text
        // before the assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(demo.infoEdit.getText().toString().startsWith("push id: "));

        demo.findViewById(ShareResources.getId(demo, "gl_btn_push")).performClick();
        assertTrue("push id fetched", RunApp.pumpUntil(() -> demo.infoEdit.getText().toString().contains("new push id: gt"), 5000));
        demo.findViewById(ShareResources.getId(demo, "gl_btn_push_state")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(demo.infoEdit.getText().toString().contains("service state "));

        demo.findViewById(ShareResources.getId(demo, "gl_btn_share_txt")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog textSheet = ShadowDialog.getLatestDialog();
        // The target count is read from the adapter, which needs no laid-out child views; the text
        // sheet offers three targets.
        assertEquals(3, ((GridView) textSheet.findViewById(ShareResources.getId(demo, "gv"))).getAdapter().getCount());
        textSheet.findViewById(ShareResources.getId(demo, "btnCancel")).performClick();
        assertTrue(!textSheet.isShowing());

        // screenshot share: the sheet comes up with the captured image, which Weibo posts as its picture
        demo.findViewById(ShareResources.getId(demo, "gl_btn_share_img")).performClick();
        // A one-element array lets the lambda below keep the dialog it found, because a lambda can
        // only capture effectively final locals.
        Dialog[] sheet = new Dialog[1];
        // The screenshot sheet appears some time after the click, so the wait ends only when the
        // latest dialog is a new one, not the cancelled text sheet, and it already holds the grid.
        assertTrue(RunApp.pumpUntil(() -> (sheet[0] = ShadowDialog.getLatestDialog()) != textSheet
                && sheet[0].findViewById(ShareResources.getId(demo, "gv")) != null, 5000));
        GridView grid = sheet[0].findViewById(ShareResources.getId(demo, "gv"));
        // populateItems creates the grid's child views so that getChildAt(0) returns the first
        // target to click.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent weibo = shadowOf(demo).getNextStartedActivity();
        assertNotNull(weibo.getBundleExtra("bundle").getString("imagePath"));
        WeiboShareActivity screen = Robolectric.buildActivity(WeiboShareActivity.class, weibo).setup().get();
        assertTrue(RunApp.pumpUntil(() -> ((android.widget.TextView) screen.findViewById(
                ShareResources.getId(screen, "tvSceenName"))).getText().length() > 0, 5000));
        screen.findViewById(ShareResources.getId(screen, "btnSend")).performClick();
        assertTrue(RunApp.pumpUntil(screen::isFinishing, 5000));
        // Index 2 of the newest post record is parsed as an integer and must be above zero, which
        // is the check the assertion labels as the picture upload.
        assertTrue("picture uploaded", Integer.parseInt(server.posts.get(server.posts.size() - 1)[2]) > 0);
        // After the Weibo screen finishes, the wait ends once the demo's info field contains
        // "share 0".
        assertTrue(RunApp.pumpUntil(() -> demo.infoEdit.getText().toString().contains("share 0"), 3000));
    }
}
