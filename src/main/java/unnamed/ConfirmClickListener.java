package unnamed;

import android.content.DialogInterface;

import jp.co.gu3.allenCN.SdgAppUpgrade;

/**
 * The upgrade dialog's confirm: downloads the update.
 */
public class ConfirmClickListener implements DialogInterface.OnClickListener {
	private final SdgAppUpgrade controller;

	public ConfirmClickListener(SdgAppUpgrade controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SdgAppUpgrade.getUpgradeUtility(controller).startDownload(controller, SdgAppUpgrade.getUpgradeCallback(controller));
	}
}
