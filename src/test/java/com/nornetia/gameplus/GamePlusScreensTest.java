/*
 * Tests the platform SDK screens that GamePlus opens, against the local PlatformServer. It covers
 * dialog and full-screen login, sign-up by SMS code, a wrong password, logout, auto-login, the
 * back key, password reset, payment, the demo buttons and the push message viewer. setUp
 * initializes the SDK on a bare activity with setReleaseEnvironment(false) and game id "1000".
 * registerOn is the shared path that signs up a fresh phone on whichever GplusLoginActivity a flow
 * opened, reading the code from the server's smsCodes map. Callbacks write into AtomicReferences
 * that the test thread polls.
 */
package com.nornetia.gameplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import com.nornetia.gameplus.impl.GplusLoginActivity;
import com.nornetia.gameplus.impl.LoadingActivity;
import com.nornetia.gameplus.impl.LoginDialog;
import com.nornetia.gameplus.impl.PayActivity;
import com.nornetia.gameplus.push.MYGMPushActivity;
import com.nornetia.gameplus.util.ResourceUtil;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import jp.co.gu3.sword.RunApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class GamePlusScreensTest {
    private PlatformServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        RunApp.host();
        server = PlatformServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        GamePlus.setReleaseEnvironment(false);
        GamePlus.my_initGame(game, "1000");
    }

    private static void type(Activity screen, String id, String text) {
        ((EditText) screen.findViewById(ResourceUtil.getId(screen, id))).setText(text);
    }

    private static void click(Activity screen, String id) {
        screen.findViewById(ResourceUtil.getId(screen, id)).performClick();
    }

    /** Registers a new phone on the account screen the login UI opened; answers the phone. */
    private String registerOn(GplusLoginActivity account) throws InterruptedException {
        // The phone number gets nanoTime modulo 10000 appended. For example, 4821 gives
        // "13700004821", while 37 gives the shorter "137000037".
        String phone = "1370000" + System.nanoTime() % 10000;
        type(account, "gl_edit_phone", phone);
        click(account, "gl_btn_get_code");
        // The server stores the sent code keyed by phone, and the test reads it back from there
        // instead of from a message.
        assertTrue(RunApp.pumpUntil(() -> server.smsCodes.containsKey(phone), 5000));
        type(account, "gl_edit_code", server.smsCodes.get(phone));
        type(account, "gl_edit_password", "pw1");
        click(account, "gl_btn_register");
        // After registration the account screen finishes, and the flows treat that as logged in.
        assertTrue("registered and logged in", RunApp.pumpUntil(account::isFinishing, 5000));
        return phone;
    }

    @Test
    public void dialogLoginRegistersWrongPasswordFailsAndLogoutReports() throws Exception {
        AtomicReference<Map> login = new AtomicReference<>();
        // The callback stores the map only when code is 0 and null otherwise, so the wait below
        // ends only on a successful login.
        GamePlus.my_loginView(game, (code, msg, map) -> login.set(code == 0 ? map : null));
        RunApp.pumpUntil(() -> false, 50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog && dialog.isShowing());
        dialog.findViewById(ResourceUtil.getId(game, "gl_btn_login_gplus")).performClick();
        // The G+ button starts GplusLoginActivity, and that intent builds the screen that
        // registerOn drives.
        Intent route = shadowOf(game).getNextStartedActivity();
        String phone = registerOn(Robolectric.buildActivity(GplusLoginActivity.class, route).setup().get());
        assertTrue(RunApp.pumpUntil(() -> login.get() != null, 3000));
        // The callback's userid must match the stored login info, and the login dialog must have
        // closed.
        assertEquals(GamePlus.getLoginInfo(game).getUserid(), login.get().get("userid"));
        assertFalse(dialog.isShowing());

        // A new screen built without an intent logs in with the wrong password. It must show the
        // error toast and stay open.
        GplusLoginActivity again = Robolectric.buildActivity(GplusLoginActivity.class).setup().get();
        type(again, "gl_edit_phone", phone);
        type(again, "gl_edit_password", "wrong");
        click(again, "gl_btn_login");
        assertTrue(RunApp.pumpUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(again.isFinishing());

        AtomicReference<Integer> logout = new AtomicReference<>();
        GamePlus.my_logout(game, (code, msg, map) -> logout.set(code));
        assertTrue(RunApp.pumpUntil(() -> logout.get() != null, 3000));
        // After logout the stored userid is the empty string.
        assertEquals("", GamePlus.getLoginInfo(game).getUserid());
    }

    @Test
    public void fullScreenLoginLogsInAutomaticallyNextTimeAndBackCloses() throws Exception {
        AtomicReference<Integer> result = new AtomicReference<>();
        // These two flags open the full-screen LoadingActivity instead of the dialog, as the next
        // assertion checks.
        GamePlus.my_loginView(game, (code, msg, map) -> result.set(code), true, false);
        Intent loading = shadowOf(game).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        LoadingActivity first = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
        ((android.widget.CheckBox) first.findViewById(ResourceUtil.getId(first, "gl_check_agreement"))).setChecked(false);
        click(first, "gl_btn_login_snda");
        assertTrue(RunApp.pumpUntil(() -> "请您先阅读并同意样例公司用户协议".equals(ShadowToast.getTextOfLatestToast()), 3000));
        ((android.widget.CheckBox) first.findViewById(ResourceUtil.getId(first, "gl_check_agreement"))).setChecked(true);
        click(first, "gl_btn_login_gplus");
        registerOn(Robolectric.buildActivity(GplusLoginActivity.class, shadowOf(first).getNextStartedActivity()).setup().get());
        assertTrue(RunApp.pumpUntil(() -> Integer.valueOf(0).equals(result.get()), 3000));
        assertTrue(first.isFinishing());

        result.set(null);
        // After resetSecureKey, a LoadingActivity built without an intent must log in by itself
        // with code 0 and finish.
        GamePlus.resetSecureKey();
        LoadingActivity next = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertTrue("auto-login", RunApp.pumpUntil(() -> Integer.valueOf(0).equals(result.get()), 5000));
        assertTrue(next.isFinishing());

        result.set(null);
        LoadingActivity back = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The wait ends on any non-zero result, and the assertion after it requires
        // LOGIN_BACK_CODE.
        RunApp.pumpUntil(() -> result.get() != null && result.get() != 0, 3000);
        assertEquals(Integer.valueOf(LoginDialog.LOGIN_BACK_CODE), result.get());
    }

    @Test
    public void resetPasswordDialogChangesThePassword() throws Exception {
        GamePlus.my_loginView(game, (code, msg, map) -> { }, true, false);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        click(loading, "gl_btn_login_gplus");
        String phone = registerOn(Robolectric.buildActivity(GplusLoginActivity.class, shadowOf(loading).getNextStartedActivity()).setup().get());

        AtomicReference<Integer> done = new AtomicReference<>();
        GamePlus.my_resetPwView(game, (code, msg, map) -> done.set(code), false, false);
        Dialog reset = ShadowDialog.getLatestDialog();
        ((EditText) reset.findViewById(ResourceUtil.getId(game, "gl_edit_phone"))).setText(phone);
        // The registration's code is removed so the wait below sees only the code sent for the
        // reset.
        server.smsCodes.remove(phone);
        reset.findViewById(ResourceUtil.getId(game, "gl_btn_get_code")).performClick();
        assertTrue(RunApp.pumpUntil(() -> server.smsCodes.containsKey(phone), 5000));
        ((EditText) reset.findViewById(ResourceUtil.getId(game, "gl_edit_code"))).setText(server.smsCodes.get(phone));
        ((EditText) reset.findViewById(ResourceUtil.getId(game, "gl_edit_password"))).setText("pw2");
        reset.findViewById(ResourceUtil.getId(game, "gl_btn_reset")).performClick();
        assertTrue(RunApp.pumpUntil(() -> Integer.valueOf(0).equals(done.get()), 5000));
        // The server's stored password for the phone must now be "pw2".
        assertEquals("pw2", server.users.get(phone).password);
    }

    @Test
    public void payShowsTheOrderAndEndsUnpaid() throws Exception {
        GamePlus.my_loginView(game, (code, msg, map) -> { }, true, false);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        click(loading, "gl_btn_login_gplus");
        registerOn(Robolectric.buildActivity(GplusLoginActivity.class, shadowOf(loading).getNextStartedActivity()).setup().get());

        AtomicReference<String> paid = new AtomicReference<>();
        // The callback joins code, message and orderid with spaces, and the expected result is
        // code -2 for order g-77.
        GamePlus.my_payInGame(game, "g-77", "1", "gem60", "x", (code, msg, map) -> paid.set(code + " " + msg + " " + map.get("orderid")));
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) pay.findViewById(ResourceUtil.getId(pay, "gl_pay_order"))).getText().toString().contains("g-77"));
        click(pay, "gl_btn_pay_confirm");
        assertTrue(RunApp.pumpUntil(() -> paid.get() != null, 5000));
        assertEquals("-2 购买暂未成功。 g-77", paid.get());
        // The server must hold an order whose orderid is g-77 and whose productid is gem60.
        assertTrue(server.orders.values().stream().anyMatch(o -> "g-77".equals(o.get("orderid")) && "gem60".equals(o.get("productid"))));
    }

    @Test
    public void demoButtonsAndThePushViewer() throws Exception {
        DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        click(demo, "gl_btn_getproductconfig");
        // Each demo button shows its result as a toast. Joining with "" turns a missing toast text
        // into "null" instead of throwing.
        assertTrue(RunApp.pumpUntil(() -> ("" + ShadowToast.getTextOfLatestToast()).contains("gem300"), 5000));
        click(demo, "gl_btn_getareaconfig");
        assertTrue(RunApp.pumpUntil(() -> ("" + ShadowToast.getTextOfLatestToast()).contains("area_name"), 5000));
        click(demo, "gl_btn_getupdateurl");
        assertTrue(RunApp.pumpUntil(() -> ("" + ShadowToast.getTextOfLatestToast()).contains("allen-1.1.apk"), 5000));
        click(demo, "gl_btn_activate");
        assertTrue(RunApp.pumpUntil(() -> ("" + ShadowToast.getTextOfLatestToast()).startsWith("激活"), 5000));
        click(demo, "gl_btn_login");
        assertEquals(LoadingActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
        click(demo, "gl_btn_push");
        // The push button opens a dialog that holds the reset button.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(demo, "gl_btn_reset")) != null);

        unnamed.PushNidStore.writeRtf(demo.getPackageName(), "");
        com.belvatro.android.gt.sdk.push.GTPushService.showPushMessage(demo, new unnamed.PushMessage("", "Sale", "Half price",
                "", "4", "{\"pop\":\"0\",\"url\":\"http://gateway.gameservice.example/sale\"}", "t4"));
        click(demo, "gl_btn_pay");
        MYGMPushActivity viewer = Robolectric.buildActivity(MYGMPushActivity.class, shadowOf(demo).getNextStartedActivity()).setup().get();
        RunApp.pumpUntil(() -> false, 50);
        assertEquals("1/1", ((TextView) viewer.findViewById(ResourceUtil.getId(viewer, "gl_push_pages"))).getText().toString());
        // With the one shown message, the viewer shows page "1/1" and a title ending in "(1条)".
        assertTrue(((TextView) viewer.findViewById(ResourceUtil.getId(viewer, "gl_push_title"))).getText().toString().endsWith("(1条)"));

        // a message pushed while the viewer is open shows up in it
        standin.PushServer push = standin.PushServer.start();
        // The login count is read before the push id file is deleted and the alias is bound, so
        // the wait below sees a new login.
        int logins = push.logins.size();
        unnamed.PushPaths.idFile.delete();
        unnamed.PushHelper.bindAlias(demo, "YOUR_GAME_ID");
        assertTrue(RunApp.pumpUntil(() -> push.logins.size() > logins, 15000));
        // A message pushed to the demo's push id while the viewer is open must raise the page
        // total to 2.
        push.push(unnamed.PushHelper.getPushId(demo), "m4", new org.json.JSONObject().put("_t", "Event").put("_c", "Double drops")
                .put("_p", "").put("_tp", "4").put("ext", "{\"pop\":\"0\"}").put("_tid", "t5"));
        assertTrue(RunApp.pumpUntil(() -> ((TextView) viewer.findViewById(ResourceUtil.getId(viewer, "gl_push_pages")))
                .getText().toString().endsWith("/2"), 10000));
    }

    @Test
    public void pushViewerOpensAHandedMessageAndSendsOtherSitesOut() throws Exception {
        unnamed.PushNidStore.writeRtf(game.getPackageName(), "");
        unnamed.PushMessage first = new unnamed.PushMessage("", "A", "a", "", "4", "{\"pop\":\"0\",\"url\":\"http://gateway.gameservice.example/a\"}", "ta");
        com.belvatro.android.gt.sdk.push.GTPushService.showPushMessage(game, first);
        com.belvatro.android.gt.sdk.push.GTPushService.showPushMessage(game, new unnamed.PushMessage("", "B", "b", "", "4",
                "{\"pop\":\"0\",\"url\":\"http://gateway.gameservice.example/b\"}", "tb"));
        org.robolectric.android.controller.ActivityController<MYGMPushActivity> opened = Robolectric.buildActivity(MYGMPushActivity.class).setup();
        MYGMPushActivity viewer = opened.get();
        TextView pages = viewer.findViewById(ResourceUtil.getId(viewer, "gl_push_pages"));
        RunApp.pumpUntil(() -> false, 50);
        // With two messages shown, the viewer opens on page "1/2".
        assertEquals("1/2", pages.getText().toString());

        // opened again on a message: that message shows
        opened.newIntent(new Intent().putExtra("PUSH_MESSAGE", com.nornetia.gameplus.model.MessageModel.deserialize(first.toRecordString())));
        RunApp.pumpUntil(() -> false, 50);
        // Handing the first message back as a new intent must move the viewer to page "2/2".
        assertEquals("2/2", pages.getText().toString());

        // a link within the pushed page's site stays in the viewer; one to another site opens outside it
        android.webkit.WebView web = viewer.findViewById(ResourceUtil.getId(viewer, "gl_push_webview"));
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // A link on the same host loads in the viewer's web view.
        client.shouldOverrideUrlLoading(web, "http://gateway.gameservice.example/a2");
        assertEquals("http://gateway.gameservice.example/a2", web.getUrl());
        client.shouldOverrideUrlLoading(web, "http://elsewhere.example/x");
        // A link to another host leaves the web view's url unchanged and is started as an outside
        // activity with that url as its data.
        assertEquals("http://gateway.gameservice.example/a2", web.getUrl());
        assertEquals("http://elsewhere.example/x", shadowOf(viewer).getNextStartedActivity().getDataString());
    }
}
