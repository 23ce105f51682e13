package jp.co.gu3.sword;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.security.Security;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The program's start here: Robolectric is its Android host. main() hands one session class to
 * Robolectric's JUnit runner (it has no public API outside it), starts the stand-in servers of
 * stubs/server, launches the launcher activity, drives the main looper in about real time and
 * prints each screen that comes up and what it shows; on the game screen it plays the engine's
 * part. Run with `mvn -q test-compile exec:exec@run`.
 */
public final class RunApp {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Request.aClass(Session.class));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /**
     * Sets up what a device has and the sandbox lacks: Bouncy Castle among the security providers
     * (the platform SDK's desede/ECB/PKCS7Padding) and a mounted, writable SD card.
     */
    public static void host() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        // Robolectric's FileObserver fails on a folder that does not exist (a device's just waits)
        unnamed.PushPaths.pushFilesDir.mkdirs();
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    private static final Map<String, ServiceController<? extends Service>> SERVICES = new HashMap<>();
    private static android.app.Application servicesApp;

    /**
     * Drives the main looper in about real time until the condition holds (true) or the timeout
     * passes (false). It plays the system's part: services that the app starts are created and
     * started (and destroyed when stopped), and alarms fire when their time (wall clock for RTC
     * alarms) has come.
     */
    public static boolean pumpUntil(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long t0 = System.nanoTime();
        while (!done.getAsBoolean()) {
            if (System.nanoTime() - t0 > timeoutMillis * 1_000_000L) return false;
            Thread.sleep(16);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Intent started;
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                startService(started);
            }
            while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
                ServiceController<? extends Service> stopped = SERVICES.remove(started.getComponent().getClassName());
                if (stopped != null) {
                    stopped.destroy();
                }
            }
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
                boolean rtc = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
                if (alarm.getTriggerAtMs() <= (rtc ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                    fire(alarm);
                }
            }
        }
        return true;
    }

    /** The alarms set now (read again if the app's worker thread set one meanwhile). */
    public static java.util.List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        while (true) {
            try {
                return shadowOf(am).getScheduledAlarms();
            } catch (java.util.ConcurrentModificationException busy) {
                Thread.yield();
            }
        }
    }

    /** Fires the alarm, as its time has come; one that the app replaced meanwhile no longer fires. */
    public static void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        try {
            shadowOf(am).fireAlarm(alarm);
        } catch (IllegalArgumentException replaced) {
            // cancelled or replaced by the app's worker thread since the list was read
        }
    }

    private static void startService(Intent intent) {
        if (servicesApp != RuntimeEnvironment.getApplication()) {
            // a new application (a new test): the services of the last one end with it
            for (ServiceController<? extends Service> old : SERVICES.values()) {
                old.destroy();
            }
            SERVICES.clear();
            servicesApp = RuntimeEnvironment.getApplication();
        }
        String name = intent.getComponent().getClassName();
        ServiceController<? extends Service> controller = SERVICES.get(name);
        try {
            if (controller == null) {
                controller = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                SERVICES.put(name, controller);
                System.out.println("[app] service started: " + name);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        controller.withIntent(intent).startCommand(0, 1);
    }

    /** Drives the app until the screen starts another one, or gives up after the timeout (null). */
    static Intent waitForNext(Activity screen, long timeoutMillis) throws InterruptedException {
        Intent[] next = new Intent[1];
        pumpUntil(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null, timeoutMillis);
        return next[0];
    }

    /** What a screen shows: the texts of its views, in layout order. */
    static String describe(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(describe(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static void show(Activity screen) {
        System.out.println("[app] on screen: " + screen.getClass().getName() + " shows:"
                + describe(screen.getWindow().getDecorView()));
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        @Test
        public void run() throws Exception {
            host();
            standin.PushServer.start();
            standin.ShareServer.start();
            standin.PlatformServer.start();
            standin.UpdateServer.start();
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
            show(screen.get());
            Intent next;
            while ((next = waitForNext(screen.get(), 10_000)) != null) {
                String name = next.getComponent().getClassName();
                System.out.println("[app] " + screen.get().getClass().getSimpleName() + " starts " + name
                        + (screen.get().isFinishing() ? " and finishes" : ""));
                // the system pauses the screen that is left, and destroys it when it finishes
                screen.pause().stop();
                if (screen.get().isFinishing()) {
                    screen.destroy();
                }
                Class<? extends Activity> cls;
                try {
                    cls = Class.forName(name).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    System.out.println("[app] " + name + " is not in the build");
                    return;
                }
                screen = Robolectric.buildActivity(cls, next).setup();
                show(screen.get());
            }
            if (screen.get() instanceof Allen) {
                engine((Allen) screen.get());
            }
            for (ServiceController<? extends Service> service : SERVICES.values()) {
                service.destroy();
            }
            pumpUntil(() -> false, 200);
        }
    }

    private static void step(String call, Runnable entry, long millis) throws InterruptedException {
        System.out.println("[engine] " + call);
        entry.run();
        pumpUntil(() -> false, millis);
    }

    /** Plays the engine's part once the game is on screen: native code calls the helpers' static entries. */
    static void engine(Allen game) throws Exception {
        step("SDOHelper.login()", com.garlenia.lib.SDOHelper::login, 2000);
        step("SDOHelper.getProducts()", com.garlenia.lib.SDOHelper::getProducts, 1000);
        step("SDOHelper.pay(\"gem60\", \"1\", \"player1\")", () -> com.garlenia.lib.SDOHelper.pay("gem60", "1", "player1"), 2000);
        java.lang.reflect.Method push = com.garlenia.lib.SDOHelper.class.getDeclaredMethod("shenda_register_push", boolean.class);
        push.setAccessible(true);
        String pushId = unnamed.PushHelper.getPushId(game);
        step("SDOHelper.shenda_register_push(false)", () -> {
            try {
                push.invoke(null, false);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }, 100);
        standin.PushServer server = standin.PushServer.start();
        pumpUntil(() -> server.isOnline(pushId), 15000);
        System.out.println("[push] server sends a message to " + pushId);
        server.push(pushId, "m1", new org.json.JSONObject("{\"_t\":\"Event\",\"_c\":\"Double drops today\",\"_p\":\"\","
                + "\"_tp\":\"1\",\"ext\":\"http://gateway.gameservice.example/event\",\"_tid\":\"t1\"}"));
        step("Allen.sendNotification(1, \"Your energy is full\", 3)", () -> Allen.sendNotification(1f, "Your energy is full", 3), 2500);
        android.app.NotificationManager nm = (android.app.NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            System.out.println("[app] notification: " + shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText());
        }
        step("VideoHelper.play(\"opening.mp4\", true, true)", () -> com.garlenia.lib.VideoHelper.play("opening.mp4", true, true), 200);
        showDialog();
        step("ShareHelper.showShare(\"Come and play\", \"\")", () -> com.garlenia.lib.ShareHelper.showShare("Come and play", ""), 200);
        showDialog();
        step("Allen.showExitDialog()", Allen::showExitDialog, 200);
        showDialog();
    }

    private static void showDialog() {
        System.out.println("[app] dialog shows:" + describe(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }
}
