/*
 * Shows a toast on the main thread, sharing ToastUtils' single static Toast under toastLock so at
 * most one toast instance is ever created.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable {

    private final String message;
    private final int duration;
    private final Context context;

    ToastRunnable(String message, int duration, Context context) {
        this.message = message;
        this.duration = duration;
        this.context = context;
    }

    public void run() {
        // Runs on the main looper because ToastPoster posts it through mainHandler; the lock
        // guards the shared currentToast field.
        synchronized (ToastUtils.toastLock) {
            // reuse the single toast so that consecutive messages replace each other
            if (ToastUtils.currentToast != null) {
                ToastUtils.currentToast.setText(message);
                ToastUtils.currentToast.setDuration(duration);
            } else {
                // Only the first call's context is used to build the toast, and the static field
                // keeps that context referenced afterwards.
                ToastUtils.currentToast = Toast.makeText(context, message, duration);
            }
            ToastUtils.currentToast.show();
        }
    }
}
