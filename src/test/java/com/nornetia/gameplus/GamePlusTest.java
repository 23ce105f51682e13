/*
 * Drives the GamePlus client end to end under Robolectric against a local PlatformServer, checking
 * account, configuration, push, crash, DK payment and Unity3d bridge behaviour. setUp hosts the
 * app through RunApp, starts the server, builds a bare Activity and initialises GamePlus for game
 * "1000" outside the release environment, so every test begins initialised. Each asynchronous call
 * hands its callback a setter on an AtomicReference, and await pumps the app until that box is
 * filled. Server fields such as smsCodes, orders and reports let tests read codes they would
 * otherwise get by SMS and check what the client sent.
 */
package com.nornetia.gameplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import com.nornetia.gameplus.callback.my_loginCallback;
import com.nornetia.gameplus.config.Config;
import com.nornetia.gameplus.dk.DK;
import com.nornetia.gameplus.exception.GamePlusExceptionHandler;
import com.nornetia.gameplus.model.LoginInfoModel;
import com.nornetia.gameplus.util.DESUtil;
import com.nornetia.gameplus.util.JsonUtils;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import jp.co.gu3.sword.RunApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class GamePlusTest {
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

    /** Waits, driving the app, until the callback has put an answer in the box. */
    private static <T> T await(AtomicReference<T> box) throws InterruptedException {
        // RunApp.pumpUntil keeps the app's work running until the condition holds or the 10000
        // limit passes; a false result fails the test with "answered" instead of returning null.
        assertTrue("answered", RunApp.pumpUntil(() -> box.get() != null, 10000));
        return box.get();
    }

    private static LoginInfoModel loginInfo(Map ret) throws Exception {
        // The server's message is the assertion text, so a failed call shows its reason, and only
        // code "0" goes on to decrypt.
        assertEquals("" + ret.get("message"), "0", ret.get("code"));
        // Success data is a 3DES-encrypted string that des3decrypt opens with Config.RANDOM_KEY;
        // the plain JSON is then bound to a LoginInfoModel.
        return JsonUtils.bindData(DESUtil.des3decrypt((String) ret.get("data"), Config.RANDOM_KEY), LoginInfoModel.class);
    }

    private Map login(String phone, String password) throws InterruptedException {
        AtomicReference<Map> ret = new AtomicReference<>();
        // The cast gives the method reference ret::set a single functional target type for
        // my_login.
        GamePlus.my_login(game, (my_loginCallback) ret::set, phone, password);
        return await(ret);
    }

    @Test
    public void accountLifecycleThroughTheHandshake() throws Exception {
        // The suffix nanoTime % 10000 lies in 0 to 9999, so runs use differing numbers; 1234 gives
        // "13800001234".
        String phone = "1380000" + System.nanoTime() % 10000;
        AtomicReference<Map> sent = new AtomicReference<>();
        GamePlus.my_requestRegisterSmsCode(game, sent::set, phone);
        assertEquals("0", await(sent).get("code"));
        AtomicReference<Map> registered = new AtomicReference<>();
        // The server's smsCodes map supplies the code it issued for this phone, so no real SMS is
        // needed.
        GamePlus.my_register(game, registered::set, phone, server.smsCodes.get(phone), "secret1");
        String userid = loginInfo(await(registered)).getUserid();
        // Registration must have activated at least one device on the server.
        assertTrue(server.activatedDevices.size() > 0);

        Map wrong = login(phone, "nope");
        // A wrong password comes back as code "1" with the server's error message, not as an
        // exception.
        assertEquals("1", wrong.get("code"));
        assertEquals("用户名或密码错误", wrong.get("message"));
        LoginInfoModel info = loginInfo(login(phone, "secret1"));
        assertEquals(userid, info.getUserid());
        // Login tickets are 32 characters long.
        assertEquals(32, info.getTicket().length());

        AtomicReference<Map> auto = new AtomicReference<>();
        // The autokey from the password login is enough to log in again as the same user.
        GamePlus.my_autoLogin(game, auto::set, phone, info.getAutokey());
        assertEquals(userid, loginInfo(await(auto)).getUserid());

        AtomicReference<Map> code = new AtomicReference<>();
        GamePlus.my_requestSmsCode(game, code::set, phone, "resetpasswd");
        // Waiting here means the reset code is stored before smsCodes is read two lines below.
        await(code);
        AtomicReference<Map> reset = new AtomicReference<>();
        GamePlus.my_resetPassword(game, reset::set, phone, "secret2", server.smsCodes.get(phone));
        assertEquals("0", await(reset).get("code"));
        // The new password works once the reset succeeds, with result "0" inside the decrypted
        // login info.
        assertEquals("0", loginInfo(login(phone, "secret2")).getResult());

        AtomicReference<Map> token = new AtomicReference<>();
        GamePlus.my_checkToken(game, token::set);
        assertEquals("0", await(token).get("code"));
        AtomicReference<Map> countries = new AtomicReference<>();
        GamePlus.my_getCountryCodes(game, countries::set);
        // The country list is JSON text in which "86" appears as a quoted string.
        assertTrue(((String) await(countries).get("data")).contains("\"86\""));
        AtomicReference<Map> activated = new AtomicReference<>();
        GamePlus.my_activateCode(game, activated::set, phone, "ACT-1002");
        assertEquals("0", await(activated).get("code"));
        AtomicReference<Map> usedTwice = new AtomicReference<>();
        // Redeeming the same activation code a second time is refused with the invalid-code
        // message.
        GamePlus.my_activateCode(game, usedTwice::set, phone, "ACT-1002");
        assertEquals("激活码无效", await(usedTwice).get("message"));

        AtomicReference<Map> registeredAgain = new AtomicReference<>();
        GamePlus.my_isRegister(game, registeredAgain::set, phone);
        assertTrue(((String) await(registeredAgain).get("data")).contains("\"1\""));
    }

    @Test
    public void configurationAreaPushInfoAndPendingMessages() throws Exception {
        AtomicReference<String> products = new AtomicReference<>();
        // The callback joins code and data, so "0[" means code 0 followed by a JSON array of
        // products.
        GamePlus.my_getProductConfiguration((c, m, d) -> products.set(c + d));
        assertTrue(await(products).startsWith("0[") && products.get().contains("gem60"));
        AtomicReference<String> url = new AtomicReference<>();
        // Asking with version "1.0" must return an update URL that names the 1.1 package.
        GamePlus.my_getGameUpdateUrl("1.0", (c, m, d) -> url.set(d));
        assertTrue(await(url).contains("allen-1.1.apk"));

        String phone = "1390000" + System.nanoTime() % 10000;
        AtomicReference<Map> sent = new AtomicReference<>();
        GamePlus.my_requestRegisterSmsCode(game, sent::set, phone);
        await(sent);
        AtomicReference<Map> registered = new AtomicReference<>();
        GamePlus.my_register(game, registered::set, phone, server.smsCodes.get(phone), "pw");
        LoginInfoModel info = loginInfo(await(registered));
        // Storing the fresh login info gives the later area and push reports a user id.
        GamePlus.setLoginInfo(game, info);
        // One queued message for this user on the server should come back as exactly one
        // notification.
        server.pendingMessages.put(info.getUserid(), new java.util.ArrayList<>(java.util.List.of(
                "{\"_t\":\"Welcome\",\"_c\":\"Gift waiting\",\"_p\":\"\",\"_tp\":\"1\",\"ext\":\"http://gateway.gameservice.example/\"}")));
        // The push id written to this file is the clientid that the push report must carry.
        unnamed.FileUtils.writeFile(unnamed.PushPaths.idFile.getAbsolutePath(), "gtpushid");
        GamePlus.my_setGameArea(game, "2");
        GamePlus.my_updateUserPushInfo(game);
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // Pending messages are fetched and posted as notifications asynchronously, so the test
        // pumps until one is showing.
        assertTrue("pending message shown", RunApp.pumpUntil(() -> shadowOf(nm).size() == 1, 10000));
        assertTrue(server.reports.contains("/v1/basic/loginarea?area=2&deviceid=" + com.nornetia.gameplus.util.IMEIUtil.getDeviceIdAndroidId(game) + "&userid=" + info.getUserid()));
        assertTrue(server.reports.contains("/v1/push/userclientid?clientid=gtpushid&userid=" + info.getUserid()));
    }

    @Test
    public void crashIsReported() throws Exception {
        // A do-nothing default handler is installed first, so GamePlusExceptionHandler is created
        // over a harmless previous default.
        Thread.UncaughtExceptionHandler previous = (t, e) -> { };
        Thread.setDefaultUncaughtExceptionHandler(previous);
        new GamePlusExceptionHandler(game).uncaughtException(Thread.currentThread(), new IllegalStateException("boom & x=1"));
        // The message includes '&' and '=', which must reach the server's crash report unaltered
        // at its start.
        assertTrue(RunApp.pumpUntil(() -> server.crashReports.stream().anyMatch(r -> r.startsWith("boom & x=1")), 5000));
    }

    @Test
    public void duokuLoginPayEndsUnpaidAndLogout() throws Exception {
        DK.my_initGame(game, "YOUR_GAME_ID", com.duoku.platform.DkPlatformSettings.GameCategory.ONLINE_Game,
                "YOUR_APP_ID", "YOUR_APP_KEY", com.duoku.platform.DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT);
        AtomicReference<Map> login = new AtomicReference<>();
        DK.my_loginView(game, (code, msg, map) -> login.set(map));
        // A completed DK login view must return a map holding a user id.
        String userid = (String) await(login).get("userid");
        assertNotNull(userid);

        AtomicReference<String> pay = new AtomicReference<>();
        DK.my_payInGame(game, "g-1", "1", "gem60", "x", (code, msg, map) -> pay.set(code + " " + msg));
        // A payment the platform has not confirmed ends with code -3 and the not-yet-paid message.
        assertEquals("-3 支付暂未成功。", await(pay));
        // The server's order for game order "g-1" must belong to the user who just logged in.
        String order = server.orders.keySet().stream().filter(k -> "g-1".equals(server.orders.get(k).get("gameorder"))).findFirst().get();
        assertEquals(userid, server.orders.get(order).get("userid"));

        // paid at the platform (which only a test can do): the order check reports success
        AtomicReference<String> paid = new AtomicReference<>();
        DK.my_payInGame(game, "g-2", "1", "gem60", "x", (code, msg, map) -> paid.set(code + " " + msg));
        long t0 = System.currentTimeMillis();
        // setPaid needs the server's order id, so the loop waits up to 5000 ms for the "g-2" order
        // to be recorded before marking it.
        while (server.orders.values().stream().noneMatch(o -> "g-2".equals(o.get("gameorder"))) && System.currentTimeMillis() - t0 < 5000) {
            Thread.sleep(10);
        }
        server.orders.forEach((id, o) -> { if ("g-2".equals(o.get("gameorder"))) server.setPaid(id); });
        assertEquals("0 支付成功。", await(paid));

        AtomicReference<Integer> loggedOut = new AtomicReference<>();
        // The listener is set before logout because my_logout is given a null callback and reports
        // only through it.
        DK.my_setOnUserLogoutListener((code, msg, map) -> loggedOut.set(code));
        DK.my_logout(game, null);
        assertEquals(Integer.valueOf(0), await(loggedOut));
    }

    @Test
    public void unityLogoutAndPayReachUnity() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.io.PrintStream console = System.out;
        // Unity3d calls print "[unity] Object.Method(json)" lines to standard output, which this
        // stream captures for the checks.
        System.setOut(new java.io.PrintStream(out, true));
        try {
            com.nornetia.gameplus.impl.Unity3d.logout(game, "Account", "1000", "");
            assertTrue(RunApp.pumpUntil(() -> out.toString().contains("[unity] Account.GLLogoutCallback({\"code\":0"), 3000));
            // With the secure key reset there is no session, so pay must stop and show the log-in
            // toast.
            GamePlus.resetSecureKey();
            com.nornetia.gameplus.impl.Unity3d.pay(game, "o1", "1", "gem60", "", "Shop");
            assertTrue("no session: asked to log in", RunApp.pumpUntil(() ->
                    "请您先登录。".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 3000));
            String result = com.nornetia.gameplus.impl.Unity3dWrapper.getPayCallbackToJson(0, "",
                    java.util.Map.of("userid", "1", "orderid", "o/1", "extend", "lv \"3\""));
            assertEquals("lv \"3\"", new org.json.JSONObject(result).getJSONObject("data").getString("extend"));
        } finally {
            // Standard output is restored even when an assertion fails, so later tests print
            // normally.
            System.setOut(console);
        }
    }
}
