/*
 * Exercises the game's Android glue around the Allen activity: platform login, payment and product
 * lists, push registration, the exit dialog, local notifications, video and web overlays, activity
 * pages, billing results, low-memory handling and storage. Each test gets a fresh Allen with the
 * push and platform servers running. It triggers a static helper, then checks either the UI that
 * Robolectric records or the calls logged by NativeCalls for the game's native code. Native calls
 * are read from the mark taken at the end of setUp, so calls made during activity start-up or by
 * earlier work do not count.
 */
package com.garlenia.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageButton;
import com.quararex.sysdev.act.activity.WebViewActivity;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import jp.co.gu3.sword.Allen;
import jp.co.gu3.sword.NativeCalls;
import jp.co.gu3.sword.RunApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.PlatformServer;
import standin.PushServer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private ActivityController<Allen> controller;
    private Allen game;
    /**
     * This is the NativeCalls position taken after setup; expectNative only searches entries
     * logged after it.
     */
    private long mark;

    @Before
    public void setUp() throws Exception {
        RunApp.host();
        PushServer.start();
        PlatformServer.start();
        controller = Robolectric.buildActivity(Allen.class).setup();
        game = controller.get();
        mark = NativeCalls.mark();
    }

    private void expectNative(String call) throws InterruptedException {
        // The tests pass fragments such as "checkShengdaUserid" or a call with only its opening
        // arguments, which match any logged call that contains them. The fragment is also the
        // failure message.
        assertTrue(call, RunApp.pumpUntil(() -> NativeCalls.since(mark).contains(call), 5000));
    }

    /** Calls a blocking helper from another thread, as the engine's GL thread does, while the UI thread runs. */
    private static boolean fromGlThread(java.util.function.BooleanSupplier call) throws InterruptedException {
        // The worker thread writes the answer here, and it stays null until the call returns,
        // which is what the wait below polls.
        AtomicReference<Boolean> answer = new AtomicReference<>();
        new Thread(() -> answer.set(call.getAsBoolean())).start();
        // The test thread keeps pumping the main thread while it waits, so a helper that blocks on
        // UI work can finish; without an answer within 3000 the assertion fails.
        assertTrue(RunApp.pumpUntil(() -> answer.get() != null, 3000));
        return answer.get();
    }

    @Test
    public void startBindsPushAndLogsInThroughDuoku() throws Exception {
        PushServer push = PushServer.start();
        // Waits up to 15000 until any push id the server holds is reported online.
        assertTrue("push client registered", RunApp.pumpUntil(() -> push.pushIds.values().stream().anyMatch(push::isOnline), 15000));
        // A login must end in a native checkShengdaUserid call with a quoted argument and leave
        // loggedIn set.
        SDOHelper.login();
        expectNative("[native] checkShengdaUserid(\"");
        assertTrue(SDOHelper.loggedIn);
        SDOHelper.logout();
        // loggedIn is cleared asynchronously after logout, so it is polled rather than read once.
        assertTrue(RunApp.pumpUntil(() -> !SDOHelper.loggedIn, 1000));
    }

    @Test
    public void payEndsUnpaidAndProductsAndPushIdReachNativeCode() throws Exception {
        SDOHelper.login();
        expectNative("checkShengdaUserid");
        // Paying for "gem300" must end in a native shengdaPayFail call with code "-2".
        SDOHelper.pay("gem300", "1", "player9");
        expectNative("[native] shengdaPayFail(\"支付暂未成功。\", \"-2\")");
        SDOHelper.getProducts();
        expectNative("[native] setShengdaProducts(\"[{\"product_id\":\"gem60\"");
        // shenda_register_push is private, so it is called through reflection with setAccessible.
        // The invoke uses a null receiver because the method is static.
        java.lang.reflect.Method register = SDOHelper.class.getDeclaredMethod("shenda_register_push", boolean.class);
        register.setAccessible(true);
        // The device id is written to the push id file first, and exactly that text is then
        // expected in registerRemotePush.
        unnamed.FileUtils.writeFile(unnamed.PushPaths.idFile.getAbsolutePath(), "gt-device-id");
        register.invoke(null, false);
        expectNative("[native] registerRemotePush(\"gt-device-id\")");
    }

    @Test
    public void refusedProductListShowsItsMessage() throws Exception {
        PlatformServer platform = PlatformServer.start();
        // The platform refuses the product list with this message. The finally block clears it
        // again so later tests get the normal list.
        platform.productListRefusal = "商品列表维护中";
        try {
            SDOHelper.getProducts();
            assertTrue(RunApp.pumpUntil(() -> "商品列表维护中".equals(ShadowToast.getTextOfLatestToast()), 5000));
            // When the list is refused, no products may reach native code.
            assertFalse(NativeCalls.since(mark).contains("setShengdaProducts"));
        } finally {
            platform.productListRefusal = null;
        }
    }

    @Test
    public void exitDialogQuitsTheGame() throws Exception {
        Allen.showExitDialog();
        // A condition that never holds makes pumpUntil run queued work until its limit of 100,
        // which gives the dialog time to appear.
        RunApp.pumpUntil(() -> false, 100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(game.getString(jp.co.gu3.sword.R.string.message_exit), shadowOf(dialog).getMessage().toString());
        // Pressing the positive button must finish the game activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RunApp.pumpUntil(() -> false, 50);
        assertTrue(game.isFinishing());
    }

    @Test
    public void localNotificationIsShownAndCancelled() throws Exception {
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted with id 7, and the same id is used to look it up and to
        // cancel it.
        Allen.sendNotification(0.5f, "Your energy is full", 7);
        assertTrue(RunApp.pumpUntil(() -> shadowOf(nm).getNotification(7) != null, 5000));
        assertEquals("Your energy is full", shadowOf(shadowOf(nm).getNotification(7)).getContentText().toString());
        Allen.cancelNotification(7);
        assertTrue(RunApp.pumpUntil(() -> shadowOf(nm).getNotification(7) == null, 3000));
    }

    @Test
    public void videoOverlayPlaysSkipsAndShowsLoading() throws Exception {
        // A file that does not exist makes play show the unplayable-video dialog, and clear must
        // then leave the overlay cleared.
        VideoHelper.play("missing.mp4", true, true);
        RunApp.pumpUntil(() -> false, 100);
        assertEquals(game.getString(jp.co.gu3.sword.R.string.video_unplayable_title),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        VideoHelper.clear();
        RunApp.pumpUntil(() -> false, 50);
        assertTrue(VideoHelper.isCleared());

        // An empty intro.mp4 in the files directory is enough for play to start the video view
        // instead of showing the error dialog.
        new File(game.getFilesDir(), "intro.mp4").createNewFile();
        VideoHelper.play("intro.mp4", true, true);
        RunApp.pumpUntil(() -> false, 100);
        assertFalse(VideoHelper.isCleared());
        assertTrue(VideoHelper.getVideoView().isPlaying());
        VideoHelper.addLoading();
        RunApp.pumpUntil(() -> false, 50);
        // With loading added, the overlay holds three children: the video, the skip button and the
        // loading animation.
        assertEquals("video, skip button and loading animation", 3, VideoHelper.videoLayout.getChildCount());
        VideoHelper.pauseBGM();
        expectNative("pauseBackgroundMusic()");
        ((ImageButton) VideoHelper.videoLayout.findViewById(R.id.skipbutton)).performClick();
        expectNative("[native] postNotification(\"VIDEO_SKIP\")");
        assertTrue(VideoHelper.isCleared() && VideoHelper.isPlayComplete());
    }

    @Test
    public void webOverlayShowsNavigatesAndCloses() throws Exception {
        WebViewHelper.showWebView("http://gateway.gameservice.example/notice", 0, 10, 300, 400);
        RunApp.pumpUntil(() -> false, 50);
        // isOnHomePage and canGoBack are called through fromGlThread because they block. A page
        // that has just been shown counts as the home page and has no history.
        assertTrue(fromGlThread(WebViewHelper::isOnHomePage));
        assertFalse(fromGlThread(WebViewHelper::canGoBack));
        WebViewHelper.closeWebView();
        RunApp.pumpUntil(() -> false, 50);
    }

    @Test
    public void activityPageOpensAndItsCloseRefreshesThePlayer() throws Exception {
        SDOHelper.openActivity("spring", 2, "pkg7");
        RunApp.pumpUntil(() -> false, 50);
        Intent page = shadowOf(game).getNextStartedActivity();
        // openActivity must start a page whose url has the activity name in its path and a uid
        // query.
        assertTrue(page.getStringExtra("url").startsWith("http://act.gameservice.example/activity/spring?uid="));
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // The page's web view must load exactly the url handed over in the intent.
        assertEquals(page.getStringExtra("url"), shadowOf(WebViewActivity.getWebView(screen)).getLastLoadedUrl());
        // Back finishes the page, and closing it must reach native refreshPlayerInfo.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        expectNative("[native] refreshPlayerInfo()");
    }

    @Test
    public void billingResultsShowTheirDialogs() throws Exception {
        // The purchase request is started with BillingHelper's request code, so the results
        // delivered below reach the billing handling.
        controller.get().startActivityForResult(new Intent("buy"), com.garlenia.billing.BillingHelper.REQUEST_CODE);
        // A cancelled result shows the billing error dialog. An OK result with RESPONSE_CODE 0 and
        // purchaseState 0 shows the processing dialog.
        shadowOf(game).receiveResult(new Intent("buy"), Activity.RESULT_CANCELED, null);
        assertEquals(game.getString(jp.co.gu3.sword.R.string.title_billing_error),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        shadowOf(game).receiveResult(new Intent("buy"), Activity.RESULT_OK, new Intent()
                .putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", "{\"purchaseState\":0}"));
        assertEquals(game.getString(jp.co.gu3.sword.R.string.title_billing_processing),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
        // A result for request code 1 with no data must not be handled.
        assertFalse(com.garlenia.billing.BillingHelper.handleActivityResult(1, Activity.RESULT_OK, null));
    }

    @Test
    public void lowMemoryResumePlayServicesAndStorage() throws Exception {
        controller.get().onLowMemory();
        expectNative("[native] removeUnusedResource()");
        // checkPlayServices answers false until a package named PLAY_SERVICES_PACKAGE is
        // installed.
        assertFalse(com.garlenia.gcm.GcmHelper.checkPlayServices());
        android.content.pm.PackageInfo gms = new android.content.pm.PackageInfo();
        gms.packageName = com.garlenia.gcm.GcmHelper.PLAY_SERVICES_PACKAGE;
        shadowOf(game.getPackageManager()).installPackage(gms);
        assertTrue(com.garlenia.gcm.GcmHelper.checkPlayServices());

        new File(game.getFilesDir(), "intro.mp4").createNewFile();
        // A video is playing while the activity pauses and resumes, and after pumping to 600
        // native pauseBackgroundMusic is expected.
        VideoHelper.play("intro.mp4", false, false);
        RunApp.pumpUntil(() -> false, 100);
        controller.pause().resume();
        RunApp.pumpUntil(() -> false, 600);
        expectNative("[native] pauseBackgroundMusic()");

        assertTrue(Storage.getExternalAvailableSpaceInBytes() >= 0);
        // The folder name is appended with no separator, and the File check below expects the
        // folder inside the storage path, so the path ends with its separator.
        assertTrue(Storage.createExternalFolder(Storage.getExternalStoragePath() + "allen-data"));
        assertTrue(new File(Storage.getExternalStoragePath(), "allen-data").isDirectory());
    }
}
