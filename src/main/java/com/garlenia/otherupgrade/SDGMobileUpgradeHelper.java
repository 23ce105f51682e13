/*
 * Shows the progress of an upgrade through UpgradeCallback, writing to a progress bar and status
 * text found in the context activity, and to a spinner dialog during the MD5 check. The finish,
 * MD5-finish and error callbacks each schedule exitApp on the context three seconds later. The
 * context must therefore be an SdgAppUpgrade activity whose layout holds both views.
 */
package com.garlenia.otherupgrade;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nornetia.gameplus.upgrade.UpgradeCallback;

import jp.co.gu3.allenCN.R;
import jp.co.gu3.allenCN.SdgAppUpgrade;

public class SDGMobileUpgradeHelper implements UpgradeCallback {
	Context context;
	ProgressBar progressBar;
	TextView statusText;
	private ProgressDialog progressDialog;
	private int lastProgressStep = 0;

	/**
	 * Must run on the UI thread after the activity's content view is set, since it looks up views
	 * and builds a ProgressDialog.
	 */
	public SDGMobileUpgradeHelper(Context context) {
		super();
		this.context = context;
		this.progressBar = (ProgressBar) ((Activity) this.context)
				.findViewById(R.id.upgrade_progress);
		this.statusText = (TextView) ((Activity) this.context)
				.findViewById(R.id.upgrade_check_status);
		this.statusText.setText(this.context.getResources().getString(
				R.string.gl_upgrade_update_begin));
		this.statusText.setTextColor(0xFFFF0000);
		progressDialog = new ProgressDialog(context);
	}

	public void scheduleUpgradeRestart() {
		// new Handler() binds to the calling thread's looper, so callers need a looper thread such
		// as the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() { // 延迟3秒执行

			@Override
			public void run() {
				((SdgAppUpgrade) context).exitApp();
			}
		}, 3000L);
	}

	@Override
	public boolean onDownloadCancel() {

		return true;
	}

	@Override
	public void onDownloadChange(int progress, int total) {
		// progress*10/total gives the completed tenth in integer math, and the UI updates while it
		// exceeds lastProgressStep, which only onDownloadStart sets. Example: 350 of 1000 gives
		// step 3 and rate 35.0, shown as [35 / 100]. A total of 0 throws ArithmeticException.
		int progressStep = progress * 10 / total;
		if (progressStep > lastProgressStep) {
			double rate = (double) progress / total * 100;
			Log.d("SDGMUH", "progress: " + progress + ", total: " + total
					+ ", rate: " + rate);
			this.progressBar.setProgress((int) rate);
			this.statusText.setText(this.context.getResources().getString(
					R.string.gl_upgrade_update_progress)
					+ ": ["
					+ (int) (rate)
					+ " / "
					+ 100
					+ "]");
		}
	}

	@Override
	public void onDownloadStart() {

		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(0);
		this.statusText.setText(this.context.getResources().getString(
				R.string.gl_upgrade_downloading));
		lastProgressStep = 0;
	}

	@Override
	public void onDownloadFinish(boolean status, String msg) {
		// msg is shown as given, and the status flag is not checked; both outcomes lead to
		// exitApp.
		statusText.setText(msg);
		scheduleUpgradeRestart();
	}

	@Override
	public void onMD5CheckStart() {
		progressDialog
				.setTitle(this.context.getResources().getString(
						R.string.gl_upgrade_update_title));
		progressDialog
				.setMessage(this.context.getResources().getString(
						R.string.gl_upgrade_determining));

		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		progressDialog.show();
	}

	@Override
	public void onMD5CheckFinish(boolean status, String msg) {
		progressDialog.dismiss();
		statusText.setText(msg);
		scheduleUpgradeRestart();
	}

	@Override
	public void onError(String info) {
		this.statusText.setText(this.context.getResources().getString(
				R.string.gl_upgrade_error)
				+ ": [" + info + "]");
		scheduleUpgradeRestart();
	}
}
