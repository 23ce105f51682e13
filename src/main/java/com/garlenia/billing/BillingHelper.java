package com.garlenia.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Routes Google Play in-app billing results (request code REQUEST_CODE): a completed purchase
 * shows the processing dialog (Allen's dialog 2) while it is confirmed, anything else the billing
 * error dialog (1). Google Play billing can't be had here: no purchase ever completes, so every
 * result is unpaid.
 */
public class BillingHelper {
	public static final int REQUEST_CODE = 10001;
	static Context context = null;

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static void onDestroy() {
		context = null;
	}

	/** True when the result was a billing result (and has been handled). */
	public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE) {
			return false;
		}
		boolean purchased = false;
		if (resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("RESPONSE_CODE", 0) == 0) {
			try {
				purchased = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA")).getInt("purchaseState") == 0;
			} catch (Exception e) {
				purchased = false;
			}
		}
		((Activity) context).showDialog(purchased ? 2 : 1);
		return true;
	}
}
