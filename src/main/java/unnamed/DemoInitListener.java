package unnamed;

import com.belvatro.android.gt.sdk.test.DemoActivity;

/**
 * The demo's share result callback: the result goes to the info box.
 */
public class DemoInitListener implements ResultCallback {
    final DemoActivity activity;

    public DemoInitListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String message) {
        DemoActivity.getHandler(activity).sendMessage(DemoActivity.getHandler(activity).obtainMessage(1, "share " + code + " " + message));
    }
}
