package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.belvatro.android.share.sdk.service.activity.WeiboShareActivity;

/**
 * The older Weibo screen's steps on its looper, with WeiboShareScreenHandler's codes: 0 post failed, 1 post,
 * 2 posted, 3 authorized, 4 authorization failed, 5 fetch the screen name, 6 screen name (obj: the
 * answer), 7 fetching it failed. The result code (0 posted, 1 failed, -1 not authorized) goes back
 * through the screen's callback URI when it closes.
 */
public class WeiboShareHandler extends Handler {
	final WeiboShareActivity activity;

	public WeiboShareHandler(WeiboShareActivity activity) {
		this.activity = activity;
	}

	private void progress(String name) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(activity.getString(ShareResources.getStringId(activity, name)));
		WeiboShareActivity.setProgressDialog(activity, dialog);
		dialog.show();
	}

	@Override
	public void handleMessage(Message msg) {
		ProgressDialog shown = WeiboShareActivity.getProgressDialog(activity);
		if (shown != null && shown.isShowing()) {
			shown.cancel();
		}
		switch (msg.what) {
		case 0:
			WeiboShareActivity.setResultCode(activity, 1);
			Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
			if (WeiboShareService.isWeiboError(activity, "" + msg.obj)) {
				WeiboShareActivity.switchAccount(activity);
			}
			break;
		case 1:
			progress("sharesdk_message_sending");
			WeiboShareActivity.startSendWeibo(activity);
			break;
		case 2:
			WeiboShareActivity.setResultCode(activity, 0);
			activity.finish();
			break;
		case 3:
			WeiboShareActivity.recheckLoginState(activity);
			break;
		case 4:
			WeiboShareActivity.setResultCode(activity, -1);
			activity.finish();
			break;
		case 5:
			progress("sharesdk_getname_sending");
			WeiboShareActivity.loadUserInfo(activity);
			break;
		case 6:
			WeiboShareActivity.displayScreenName(activity, WeiboTokenStore.parseScreenName("" + msg.obj));
			break;
		case 7:
			Toast.makeText(activity, ShareResources.getStringId(activity, "sharesdk_getname_fail"), Toast.LENGTH_SHORT).show();
			WeiboShareActivity.switchAccount(activity);
			break;
		}
	}
}
