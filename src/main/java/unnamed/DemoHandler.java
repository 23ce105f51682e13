package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.android.gt.sdk.test.DemoActivity;

/**
 * Writes what the demo's calls report into its info box; the first message shows the push id.
 */
public class DemoHandler extends Handler {
    final DemoActivity activity;

    public DemoHandler(DemoActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String text = msg.obj != null ? "" + msg.obj : "push id: " + PushHelper.getPushId(activity);
        activity.infoEdit.append(text + "\n");
    }
}
