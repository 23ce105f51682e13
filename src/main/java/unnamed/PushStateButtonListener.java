/*
 * Demo button handler that reports, on each click, the state code that PushHelper.isServiceRunning
 * gives for GTPushService in this app's package, together with the current push id.
 */
package unnamed;

import android.view.View;

import com.belvatro.android.gt.sdk.push.GTPushService;
import com.belvatro.android.gt.sdk.test.DemoActivity;

/**
 * Shows the push service's state (PushHelper.isServiceRunning: 0 not running) and the push id.
 */
public class PushStateButtonListener implements View.OnClickListener {
    final DemoActivity activity;

    public PushStateButtonListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int state = PushHelper.isServiceRunning(activity, GTPushService.class.getName(), activity.getPackageName());
        // Uses what 1 with the text as obj, the same code PushButtonListener uses, so both reports
        // reach the same output.
        DemoActivity.getHandler(activity).sendMessage(DemoActivity.getHandler(activity).obtainMessage(1,
                "service state " + state + ", push id: " + PushHelper.getPushId(activity)));
    }
}
