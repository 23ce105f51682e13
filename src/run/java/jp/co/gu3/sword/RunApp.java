package jp.co.gu3.sword;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start here: Robolectric is its Android host. main() hands one session class to
 * Robolectric's JUnit runner (it has no public API outside it), launches the launcher activity,
 * drives the main looper in about real time and prints each screen that comes up and what it shows.
 * Run with `mvn -q test-compile exec:exec@run`.
 */
public final class RunApp {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Request.aClass(Session.class));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /** Drives the main looper in about real time until the screen starts another one, or gives up after the timeout. */
    static Intent waitForNext(Activity screen, long timeoutMillis) throws InterruptedException {
        long t0 = System.nanoTime();
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) == null) {
            Thread.sleep(16);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (System.nanoTime() - t0 > timeoutMillis * 1_000_000L) return null;
        }
        return next;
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
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            show(screen);
            Intent next;
            while ((next = waitForNext(screen, 10_000)) != null) {
                String name = next.getComponent().getClassName();
                System.out.println("[app] " + screen.getClass().getSimpleName() + " starts " + name
                        + (screen.isFinishing() ? " and finishes" : ""));
                Class<? extends Activity> cls;
                try {
                    cls = Class.forName(name).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    System.out.println("[app] " + name + " is not in the build");
                    return;
                }
                screen = Robolectric.buildActivity(cls, next).setup().get();
                show(screen);
            }
        }
    }
}
