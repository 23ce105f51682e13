package unnamed;

import android.content.Context;
import android.widget.Toast;

class ToastRunnable implements Runnable {

    final ToastPoster poster;

    private final String message;
    private final int duration;
    private final Context context;

    ToastRunnable(ToastPoster poster, String s, int d, Context c) {
        message = s;
        duration = d;
        context = c;

        this.poster = poster;
    }

    public void run() {
        // Runs on the main thread; the lock guards the shared currentToast.
        synchronized (ToastUtils.toastLock) {
            // reuse the single toast so that consecutive messages replace each other
            if (ToastUtils.currentToast != null) {
                ToastUtils.currentToast.setText(message);
                ToastUtils.currentToast.setDuration(duration);
            } else {
                // The first toast keeps the context passed with the first message, and later
                // messages reuse that toast.
                ToastUtils.currentToast = Toast.makeText(context, message, duration);
            }
            ToastUtils.currentToast.show();
        }
    }
}
