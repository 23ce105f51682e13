/*
 * Runs commands for the push activity on the given looper's thread, keyed by msg.what. 0 shows the
 * progress bar, 1 hides it, 2 selects the current message, and 3 and 4 move to the next or
 * previous message. Any other code does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.belvatro.android.gt.sdk.push.GTPushActivity;

public class ProgressHandler extends Handler {

    final GTPushActivity activity;

    public ProgressHandler(GTPushActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (GTPushActivity.getProgressBar(this.activity) != null) {
                    // A failure while changing visibility is logged and swallowed, so the handler
                    // keeps processing later messages.
                    try {
                        GTPushActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        LogUtil.logError("SHOW_PROGRESS", e.toString());
                    }
                }
                break;
            case 1:
                // Pending show messages are removed first, so a show queued before this hide
                // cannot make the bar reappear afterwards.
                this.activity.handler.removeMessages(0);
                if (GTPushActivity.getProgressBar(this.activity) != null) {
                    try {
                        GTPushActivity.getProgressBar(this.activity).setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        LogUtil.logError("REMOVE_PROGRESS", e.toString());
                    }
                }
                break;
            case 2:
                this.activity.selectCurrentMessage();
                break;
            case 3:
                GTPushActivity.goNext(this.activity);
                break;
            case 4:
                GTPushActivity.goPrevious(this.activity);
        }

    }
}
