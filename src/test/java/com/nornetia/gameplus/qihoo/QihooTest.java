/*
 * Checks the MY360SDKActivity demo screen and the qihoo Unity3d bridge against a local
 * PlatformServer. The demo test clicks the screen's buttons in order and reads each outcome from
 * the latest toast, while the bridge test reads the JSON callback lines Unity3d prints to standard
 * output. Both go through RunApp, which hosts and pumps the app, and check orders the server
 * recorded.
 */
package com.nornetia.gameplus.qihoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.nornetia.gameplus.GamePlus;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;
import jp.co.gu3.sword.RunApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class QihooTest {
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        RunApp.host();
        server = PlatformServer.start();
    }

    private static boolean toast(String text) throws InterruptedException {
        // Pumps the app for up to 5000 until the latest toast equals text, returning false if it
        // never does.
        return RunApp.pumpUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    @Test
    public void demoLogsInSwitchesPaysUnpaidAndShowsTheTicket() throws Exception {
        MY360SDKActivity demo = Robolectric.buildActivity(MY360SDKActivity.class).setup().get();
        demo.mGetTicket.performClick();
        // Asking for a ticket before logging in is refused with the please-log-in toast.
        assertTrue("no login yet", toast("请您先登录。"));
        demo.mLogin.performClick();
        assertTrue(toast("登录成功，可以开始支付。"));
        String userid = GamePlus.getLoginInfo(demo).getUserid();
        assertTrue(userid.length() > 0);
        demo.mGetTicket.performClick();
        // Once logged in, the ticket button toasts exactly the ticket held in the stored login
        // info.
        assertTrue(toast(GamePlus.getLoginInfo(demo).getTicket()));

        demo.mLogout.performClick();
        assertTrue(toast("切换账号成功。"));
        // Switching account on the same device logs back into the same user id.
        assertEquals("the same device's account", userid, GamePlus.getLoginInfo(demo).getUserid());

        demo.mPay.performClick();
        assertTrue("unpaid", toast("系统到账中，请稍后查询！"));
        // The unpaid order must be recorded under game order "360#ORDER_ID" with its "id" field
        // equal to the logged-in user id.
        assertTrue(server.orders.values().stream().anyMatch(o -> "360#ORDER_ID".equals(o.get("gameorder")) && userid.equals(o.get("id"))));
        // The settings button is only clicked; nothing is asserted about it.
        demo.mSetting.performClick();
    }

    @Test
    public void unityBridgeReportsLoginAndPay() throws Exception {
        Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            Unity3d.init(unity, "1000");
            Unity3d.login(unity, "Account");
            assertTrue(RunApp.pumpUntil(() -> out.toString().contains("[unity] Account.GLLoginCallback({\"code\":0"), 5000));
            Unity3d.pay(unity, "Shop", "o-9", "1", "gem60", "lv/3");
            Unity3d.pay(unity, "Shop", "o-10", "1", "gem60", "lv/4"); // before the first is handled
            assertTrue(RunApp.pumpUntil(() -> out.toString().contains("[unity] Shop.GLPayCallback({\"code\":-3"), 5000));
            // Two pays issued back to back must each reach the server with its own game order.
            assertTrue("each pay keeps its order", RunApp.pumpUntil(() -> server.orders.values().stream().anyMatch(o -> "o-9".equals(o.get("gameorder")))
                    && server.orders.values().stream().anyMatch(o -> "o-10".equals(o.get("gameorder"))), 5000));
            // Takes the JSON between the first "Shop.GLPayCallback(" and the closing ")" plus line
            // break; either pay may answer first, so only the "lv/" prefix is checked.
            String result = out.toString().split("Shop.GLPayCallback\\(")[1].split("\\)\\r?\\n")[0];
            assertTrue(new org.json.JSONObject(result).getJSONObject("data").getString("extend").startsWith("lv/"));
        } finally {
            System.setOut(console);
        }
    }
}
