/*
 * Cancels the dialog given to the constructor on any key event, down or up, and returns true so
 * the key is consumed.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
	private final Dialog dialog;

	DialogKeyListener(Dialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		this.dialog.cancel();
		return true;
	}
	
}
