/*
 * Click handler for the previous-page control: each click sends the held GTPushActivity its code
 * through GTPushActivity.sendMessageTo, and the clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.belvatro.android.gt.sdk.push.GTPushActivity;

public class PreviousPageClickListener implements View.OnClickListener {

    final GTPushActivity activity;

    public PreviousPageClickListener(GTPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Passes code 4, the value ProgressHandler maps to goPrevious.
        GTPushActivity.sendMessageTo(this.activity, 4);
    }
}
