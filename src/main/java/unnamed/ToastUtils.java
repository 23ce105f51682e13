/*
 * Shows messages as toasts from any thread: each request starts a new thread that posts to the
 * main looper, where ToastRunnable creates or reuses the one shared toast. The duration goes
 * straight to Toast, where 0 equals Toast.LENGTH_SHORT.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    static Handler mainHandler = new Handler(Looper.getMainLooper());
    static Toast currentToast = null;
    static Object toastLock = new Object();

    public static void showToast(Context context, String message) {
        showToast(context, message, 0);
    }

    public static void showToast(Context context, String message, int duration) {
        new Thread(new ToastPoster(message, duration, context)).start();
    }
}
