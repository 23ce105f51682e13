/*
 * Dismisses a view added through WindowManager by removing the clicked view's root, so any child
 * view can close the whole window.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class RemoveViewClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        WindowManager wm = (WindowManager) v.getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.removeView(v.getRootView());
    }
}
