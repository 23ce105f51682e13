package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The exit dialog's OK: closes the game and ends its process.
 */
public class QuitClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	public QuitClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
