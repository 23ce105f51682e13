/*
 * Tests WebViewGsk and the GskWebApi object it exposes to pages under the name "gsk". setUp hosts
 * the view in an Activity, loads a page and pulls the bridge out of the shadow view, so tests call
 * it as page script would. Results for the page are observed through the last URL the view loaded,
 * since callbacks arrive as "javascript:" calls. The tests cover storage, RSA, the back key, link
 * handling and the pattern-password panel started as TouchMatrixActivity.
 */
package com.quararex.gsk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.widget.TextView;
import com.quararex.gsk.api.GskWebApi;
import com.quararex.gsk.ui.TouchMatrix;
import com.quararex.gsk.ui.WebViewGsk;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import jp.co.gu3.sword.RunApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Hosts WebViewGsk as a program would and calls its gsk bridge as a page would. */
@RunWith(RobolectricTestRunner.class)
public class WebViewGskTest {
    private Activity host;
    private WebViewGsk web;
    private GskWebApi gsk;

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        web = new WebViewGsk(host);
        host.setContentView(web);
        web.loadUrl("http://gateway.gameservice.example/wallet.html");
        gsk = (GskWebApi) shadowOf(web).getJavascriptInterface("gsk");
    }

    private String lastJs() {
        // Script sent to the page is loaded as a "javascript:" URL, so the last loaded URL is the
        // latest callback.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void storageRsaBackKeyAndDeviceInfo() throws Exception {
        gsk.setValue("session", "abc");
        assertEquals("abc", gsk.getValue("session"));
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // Keys travel as Base64 of their standard encodings, X.509 for the public key and PKCS#8
        // for the private one; encrypting then decrypting must give back the text.
        String cipher = gsk.rsaEncrypt("secret 123", Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT));
        assertEquals("secret 123", gsk.rsaDecrypt(cipher, Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.DEFAULT)));

        // With no page callback registered, the back key is not consumed and false is returned.
        assertTrue("no back callback: the view's own history", !web.doBackKeyClick());
        gsk.listenBackKeyClick("onBack");
        assertTrue(web.doBackKeyClick());
        // Once a callback name is registered, the back key calls it with no arguments and reports
        // the key as handled.
        assertEquals("javascript:onBack()", lastJs());
        assertEquals(host.getPackageName(), gsk.getSystemInfo().getPackageName());
        // hasAlipayClient returns 0 here, where no such app is installed.
        assertEquals(0, gsk.hasAlipayClient());
    }

    @Test
    public void alipayAnswersUnpaid() throws Exception {
        gsk.goAlipay("partner=1&out_trade_no=9", "onPay");
        // This payment path answers the page with 6001 and a user-cancelled message rather than
        // success.
        assertTrue(RunApp.pumpUntil(() -> "javascript:onPay(6001, \"用户中途取消\")".equals(lastJs()), 3000));
    }

    @Test
    public void theHostsOwnClientDecidesWhereLinksGo() {
        java.util.List<String> asked = new java.util.ArrayList<>();
        // The host's own client, set after construction, is the one consulted for links.
        web.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                asked.add(url);
                return true;
            }
        });
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@gameservice.example");
        assertEquals(java.util.Arrays.asList("mailto:help@gameservice.example"), asked);
        // Because the host's client returned true, the page URL stays the same.
        assertEquals("http://gateway.gameservice.example/wallet.html", web.getUrl());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "420dpi") // 300dp is 788 px: not three equal cells
    public void patternPanelHandsTheDrawnPatternToThePage() throws Exception {
        gsk.showPwdPanel("onPwd");
        // showPwdPanel starts TouchMatrixActivity; its intent is taken from the host to build the
        // panel.
        TouchMatrixActivity panel = Robolectric.buildActivity(TouchMatrixActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        gsk.setPwdPanelTitle("输入手势密码");
        // A 50 pump lets the title change posted to the panel take effect before it is read.
        RunApp.pumpUntil(() -> false, 50);
        TextView title = panel.findViewById(com.quararex.gsk.utils.ResourceHelper.getId(panel, "R.id.txt_title"));
        assertEquals("输入手势密码", title.getText().toString());

        TouchMatrix matrix = panel.findViewById(com.quararex.gsk.utils.ResourceHelper.getId(panel, "R.id.touch_matrix"));
        // Cells are a third of the width as a float; at 788 px each is about 262.67 px, so touch
        // points fall at cell centres.
        float cell = matrix.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        matrix.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cell / 2, cell / 2, 0));
        for (int i = 0; i < 3; i++) {
            matrix.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, cell / 2 + i * cell, cell / 2, 0));
        }
        // Cells are numbered row by row from 0 to 8: the moves cross the top row as cells 0, 1 and
        // 2, then (2.5, 1.5) cells is row 1, column 2, cell 5, giving "0125".
        matrix.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, cell * 2.5f, cell * 1.5f, 0));
        matrix.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, cell * 2.5f, cell * 1.5f, 0));
        assertEquals("javascript:onPwd(0,\"0125\")", lastJs());
        // The drawn pattern must reach only the page, never the log.
        assertTrue("the pattern is not logged", ShadowLog.getLogs().stream().noneMatch(l -> ("" + l.msg).contains("0125")));

        gsk.showErrorInPwdPanel("check", "手势密码错误");
        RunApp.pumpUntil(() -> false, 50);
        // An error shown in the panel appears as a toast of the given text.
        assertEquals("手势密码错误", ShadowToast.getTextOfLatestToast());
        gsk.closePwdPanel();
        assertTrue(panel.isFinishing());
        // Closing the panel finishes it and tells the page code 1 with an empty pattern.
        assertEquals("closed", "javascript:onPwd(1,\"\")", lastJs());
    }
}
