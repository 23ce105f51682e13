/*
 * Tests the in-game share sheet of ShareHelper on a bare Activity with the share server running.
 * It covers the sheet's targets, the Weibo flow of authorization, editing, posting and reporting,
 * the refusal of empty text, the handling of a rejected token, and the WeChat paths. setUp loads
 * the native library and hands ShareHelper the activity before any sheet opens. openSheet and pick
 * then drive the sheet the way a player taps it.
 */
package com.garlenia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import com.belvatro.android.gt.sdk.share.service.activity.WeiboShareActivity;
import jp.co.gu3.sword.RunApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.ShareServer;
import unnamed.ShareResources;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {
    private ShareServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // The "allen" native library is loaded before ShareHelper is used.
        System.loadLibrary("allen");
        server = ShareServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The context is set before any showShare call the tests make.
        ShareHelper.setContext(game);
    }

    private Dialog openSheet(String text) {
        // The sheet is shown with the given text and an empty second argument. Idling the looper
        // lets the dialog appear before the latest dialog is read.
        ShareHelper.showShare(text, "");
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private void pick(Dialog sheet, int position) {
        GridView grid = sheet.findViewById(ShareResources.getId(game, "gv"));
        // populateItems creates the child views, so getChildAt returns the target at the position,
        // and the same position is passed as the clicked index.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(position), position, 0);
    }

    @Test
    public void weiboShareAuthorizesShowsNamePostsAndReportsToTheGame() throws Exception {
        Dialog sheet = openSheet("Come and play");
        GridView grid = sheet.findViewById(ShareResources.getId(game, "gv"));
        assertEquals("Weibo, WeChat timeline, WeChat friend", 3, grid.getAdapter().getCount());
        pick(sheet, 0);
        Intent weibo = shadowOf(game).getNextStartedActivity();
        WeiboShareActivity screen = Robolectric.buildActivity(WeiboShareActivity.class, weibo).setup().get();
        TextView name = screen.findViewById(ShareResources.getId(screen, "tvSceenName"));
        // The screen name must start with "user" once authorization against the server completes.
        assertTrue("authorized and named", RunApp.pumpUntil(() -> name.getText().toString().startsWith("user"), 5000));

        EditText edit = screen.findViewById(ShareResources.getId(screen, "etEdit"));
        edit.setText("Edited post");
        Button send = screen.findViewById(ShareResources.getId(screen, "btnSend"));
        send.performClick();
        assertTrue("posted", RunApp.pumpUntil(screen::isFinishing, 5000));
        // The newest post record holds the sent text at index 1.
        String[] post = server.posts.get(server.posts.size() - 1);
        assertEquals("Edited post", post[1]);
        assertTrue(RunApp.pumpUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
        // The game must also be told about the share with a report that contains
        // shareto=WB_FRIEND.
        assertTrue(RunApp.pumpUntil(() -> server.reports.stream().anyMatch(r -> r.contains("shareto=WB_FRIEND")), 3000));
    }

    @Test
    public void emptyTextIsRefusedAndAnInvalidTokenLogsOut() throws Exception {
        pick(openSheet("x"), 0);
        WeiboShareActivity screen = Robolectric.buildActivity(WeiboShareActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        TextView name = screen.findViewById(ShareResources.getId(screen, "tvSceenName"));
        assertTrue(RunApp.pumpUntil(() -> name.getText().length() > 0, 5000));
        EditText edit = screen.findViewById(ShareResources.getId(screen, "etEdit"));
        edit.setText("");
        screen.findViewById(ShareResources.getId(screen, "btnSend")).performClick();
        // Sending empty text only shows the refusal toast, and the same screen is then reused
        // below.
        assertEquals("分享内容不能为空", ShadowToast.getTextOfLatestToast());

        // Clearing the server's tokens makes the screen's token invalid. The next send must show
        // the failure toast, add no post, and authorize again, which leaves exactly one token on
        // the server.
        server.tokens.clear();
        edit.setText("again");
        int posts = server.posts.size();
        screen.findViewById(ShareResources.getId(screen, "btnSend")).performClick();
        assertTrue("failure reported", RunApp.pumpUntil(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(posts, server.posts.size());
        assertTrue("logged out: authorizes again", RunApp.pumpUntil(() -> server.tokens.size() == 1, 5000));
    }

    @Test
    public void weChatNeedsTheAppAndItsReplyReachesTheGame() throws Exception {
        // Position 2 is picked with no WeChat installed, so a toast is expected instead of a
        // share.
        pick(openSheet("x"), 2);
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // A reply delivered to WXEntryActivity with wx_resp_code 0 must show the success toast.
        Intent reply = new Intent(game, jp.co.gu3.allenCN.wxapi.WXEntryActivity.class).putExtra("wx_resp_code", 0);
        Robolectric.buildActivity(jp.co.gu3.allenCN.wxapi.WXEntryActivity.class, reply).setup();
        assertTrue(RunApp.pumpUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
    }
}
