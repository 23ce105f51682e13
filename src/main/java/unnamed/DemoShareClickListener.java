package unnamed;

import android.view.View;

import com.belvatro.android.share.sdk.test.MainActivity;

/** Opens the share sheet for a text. */
public class DemoShareClickListener implements View.OnClickListener {
	final MainActivity activity;

	public DemoShareClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sdk.sendMessage("Share SDK demo", "");
	}
}
