/*
 * Closes the window holding the clicked view, then opens the stored URL with an ACTION_VIEW
 * intent. FLAG_ACTIVITY_NEW_TASK is added because the view's context may not be an activity, and
 * starting an activity from a non-activity context requires that flag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;

public class UrlOpenClickListener implements View.OnClickListener {

    private final String url;

    public UrlOpenClickListener(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        WindowManager wm = (WindowManager) v.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        wm.removeView(v.getRootView());

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        v.getContext().startActivity(intent);
    }
}
