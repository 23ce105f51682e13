package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the share sheet when Cancel is tapped.
 */
class DismissListener implements View.OnClickListener {
	final ShareController controller;
	private final Dialog dialog;

	DismissListener(ShareController controller, Dialog dialog) {
		this.controller = controller;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
