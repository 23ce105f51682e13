package unnamed;

import android.view.View;

import com.belvatro.android.gt.sdk.test.DemoActivity;

/**
 * Shares the info box's text through the share sheet.
 */
public class ShareTextButtonListener implements View.OnClickListener {
    final DemoActivity activity;

    public ShareTextButtonListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Sdk.sendMessage(activity, activity.infoEdit.getText().toString());
    }
}
