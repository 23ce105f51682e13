package unnamed;

import android.view.View;

import com.belvatro.android.gt.sdk.test.DemoActivity;

/**
 * Shares a screenshot of the demo with the info box's text.
 */
public class ShareImageButtonListener implements View.OnClickListener {
    final DemoActivity activity;

    public ShareImageButtonListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Sdk.launchPage(activity, activity.infoEdit.getText().toString());
    }
}
