package com.nornetia.gameplus.upgrade;

/**
 * Hears the update's download (on the main looper).
 */
public interface UpgradeCallback {
	void onDownloadStart();

	void onDownloadChange(int progress, int total);

	void onDownloadFinish(boolean status, String msg);

	boolean onDownloadCancel();

	void onMD5CheckStart();

	void onMD5CheckFinish(boolean status, String msg);

	void onError(String info);
}
