/*
 * Message loop for the share screen, where each msg.what code selects one step. Codes 1, 3 and 5
 * start work (sending, the auth check, the name load), while 0, 2, 4, 6 and 7 report outcomes.
 * Results go to the Sdk callback as 0 for success, 1 for a share failure and -1 for an
 * authentication failure. The progress dialog is state held on the activity and shared by the
 * helpers below.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belvatro.android.gt.sdk.share.service.activity.WeiboShareActivity;

public class WeiboShareScreenHandler extends Handler {
	final WeiboShareActivity activity;

	public WeiboShareScreenHandler(WeiboShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Every message first closes any showing progress dialog. Codes 1 and 5 then open a fresh
		// one, and the outcome codes leave none up.
		dismissProgress();
		switch(msg.what) {
		case 0: // fail
			if (Sdk.getCallback() != null) {
				Sdk.getCallback().onResult(1, "分享失败");
			}
			// The concatenation turns a null obj into the text "null" instead of throwing.
			String errorMessage = "" + msg.obj;
			if (WeiboShareService.isWeiboError(activity, errorMessage)) {
				WeiboShareActivity.logoutActivity(activity);
			}
			break;
		case 1: // post status
			showLoading();
			WeiboShareActivity.invokeSendShare(activity);
			break;
		case 2: // success
			if (Sdk.getCallback() != null) {
				Sdk.getCallback().onResult(0, "分享成功");
			}
			WeiboShareActivity.setResultCode(activity, 0);
			activity.finish();
			break;
		case 3: // authenticated
			WeiboShareActivity.invokeCheckAuthState(activity);
			break;
		case 4: // authenticate failed
			if (Sdk.getCallback() != null) {
				Sdk.getCallback().onResult(-1, "" + activity.getResources().getString(ShareResources.getStringId(activity, "sharesdk_error_weibo_authen")));
			}
			activity.finish();
			break;
		case 5: // fetch user name
			showLoadingGetName();
			WeiboShareActivity.invokeLoadUserName(activity);
			break;
		case 6: // success fetch user name
			// obj holds the raw response body that UserInfoCallback received.
			WeiboShareActivity.showScreenName(activity, WeiboTokenStore.parseScreenName("" + msg.obj));
			break;
		case 7: // fail fetch user name
			Toast.makeText(activity, ShareResources.getStringId(activity, "sharesdk_getname_fail"), Toast.LENGTH_SHORT).show();
			WeiboShareActivity.logoutActivity(activity);
			break;
		}
	}

	private void showLoadingGetName() {
		// Each call creates a new ProgressDialog and stores it on the activity, replacing the
		// reference to the previous one.
		WeiboShareActivity.setProgressDialog(activity, new ProgressDialog(activity));
		WeiboShareActivity.getProgressDialog(activity).setMessage(activity.getResources().getString(ShareResources.getStringId(activity, "sharesdk_getname_sending")));
		WeiboShareActivity.getProgressDialog(activity).show();
	}

	private void showLoading() {
		WeiboShareActivity.setProgressDialog(activity, new ProgressDialog(activity));
		WeiboShareActivity.getProgressDialog(activity).setMessage(activity.getResources().getString(ShareResources.getStringId(activity, "sharesdk_message_sending")));
		WeiboShareActivity.getProgressDialog(activity).show();
	}

	private void dismissProgress() {
		// The null check covers messages that arrive before any dialog has been created.
		if (WeiboShareActivity.getProgressDialog(activity) != null && WeiboShareActivity.getProgressDialog(activity).isShowing()) {
			WeiboShareActivity.getProgressDialog(activity).cancel();
		}
	}

}
