/*
 * Finishes the helper's context activity and then calls its restartApp; the context must be an
 * SdgAppUpgrade activity.
 */
package com.garlenia.otherupgrade;

import android.app.Activity;

import jp.co.gu3.allenCN.SdgAppUpgrade;

class FinishUpgradeTask implements Runnable {
	SDGMobileUpgradeHelper helper;

	@Override
	public void run() {
		((Activity) helper.context).finish();
		((SdgAppUpgrade) helper.context).restartApp();
	}
}
