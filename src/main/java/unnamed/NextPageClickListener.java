/*
 * Click handler for the next-page control: each click sends the held GTPushActivity its code
 * through GTPushActivity.sendMessageTo, and the clicked view is ignored.
 */
package unnamed;

import android.view.View;

import com.belvatro.android.gt.sdk.push.GTPushActivity;

public class NextPageClickListener implements View.OnClickListener {

    final GTPushActivity activity;

    public NextPageClickListener(GTPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passes code 3, the value ProgressHandler maps to goNext.
        GTPushActivity.sendMessageTo(this.activity, 3);
    }
}
