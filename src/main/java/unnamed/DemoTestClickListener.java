package unnamed;

import android.view.View;

import com.belvatro.android.share.sdk.test.MainActivity;

/** Opens the share sheet for a text. */
public class DemoTestClickListener implements View.OnClickListener {
	final MainActivity activity;

	public DemoTestClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sdk.sendMessage("Share SDK demo", "");
	}
}
