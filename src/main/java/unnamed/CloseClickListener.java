/*
 * View click listener that finishes the given push activity and closes the page; it does not check
 * which view was clicked.
 */
package unnamed;

import android.view.View;

import com.belvatro.android.gt.sdk.push.GTPushActivity;

/**
 * 关闭页面的onclick事件
 */
public class CloseClickListener implements View.OnClickListener {

    final GTPushActivity activity;

    public CloseClickListener(GTPushActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
