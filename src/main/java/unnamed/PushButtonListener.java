/*
 * Demo button handler that also serves as the push callback. A click passes this listener to
 * PushHelper.initPush, and each callback result is sent as text to DemoActivity's handler under
 * what 1.
 */
package unnamed;

import android.view.View;

import com.belvatro.android.gt.sdk.test.DemoActivity;

/**
 * Starts push: fetches the push id and starts the service; the id goes to the info box.
 */
public class PushButtonListener implements View.OnClickListener, PushCallback {
    final DemoActivity activity;

    public PushButtonListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PushHelper.initPush(activity, this);
    }

    private void show(String text) {
        // The message is obtained from the same handler it is sent to, with what 1 and the text as
        // obj, so that handler decides how the text is shown.
        DemoActivity.getHandler(activity).sendMessage(DemoActivity.getHandler(activity).obtainMessage(1, text));
    }

    @Override
    public void onStart(String pushId) {
        show("push id: " + pushId);
    }

    @Override
    public void onPushId(String pushId) {
        show("new push id: " + pushId);
    }

    @Override
    public void onFailure(String text) {
        show("push failed: " + text);
    }
}
