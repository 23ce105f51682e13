/*
 * Runs on a thread started by ToastUtils and hands the request to the main-looper Handler as a
 * ToastRunnable, since Toast.makeText needs a thread with a Looper.
 */
package unnamed;

import android.content.Context;

class ToastPoster implements Runnable {
    private final String message;
    private final int duration;
    private final Context context;

    ToastPoster(String s, int d, Context c) {
        message = s;
        duration = d;
        context = c;
    }

    public void run() {
        ToastUtils.mainHandler.post(new ToastRunnable(message, duration, context));
    }
}
