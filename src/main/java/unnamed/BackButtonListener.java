package unnamed;

import android.view.View;

import com.quararex.sysdev.act.activity.WebViewActivity;

/**
 * The activity page's back button: the same as the back key.
 */
public class BackButtonListener implements View.OnClickListener {
	private final WebViewActivity activity;

	public BackButtonListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		WebViewActivity.getController(activity).handleBackPressed();
	}
}
