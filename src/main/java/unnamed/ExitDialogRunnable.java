package unnamed;

import jp.co.gu3.sword.Allen;

/**
 * Shows the game's exit dialog (Allen's dialog 0) on the UI thread.
 */
public class ExitDialogRunnable implements Runnable {

	@Override
	public void run() {
		((Allen) Allen.getContext()).showDialog(0);
	}
}
