package unnamed;

import android.content.DialogInterface;

import jp.co.gu3.allenCN.SdgAppUpgrade;

/**
 * The upgrade dialog's cancel: a forced update closes the app, an optional one starts the game.
 */
public class CancelClickListener implements DialogInterface.OnClickListener {
	private final SdgAppUpgrade controller;

	public CancelClickListener(SdgAppUpgrade controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (SdgAppUpgrade.getUpgradeUtility(controller).isForceUpdate()) {
			controller.exitApp();
		} else {
			controller.launchAllen();
		}
	}
}
