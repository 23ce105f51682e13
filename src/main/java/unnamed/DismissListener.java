/*
 * Click listener that dismisses the dialog given at construction, used for the cancel button.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class DismissListener implements View.OnClickListener {
	private final Dialog dialog;

	DismissListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
