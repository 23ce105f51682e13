/*
 * Checks the typed share text before sending. Empty text, or text over the activity's length
 * limit, shows a toast and stops there; otherwise message 1 tells the handler to show progress and
 * send.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.belvatro.android.gt.sdk.share.service.activity.WeiboShareActivity;

public class ShareTextClickListener implements View.OnClickListener {

	final WeiboShareActivity activity;

	public ShareTextClickListener(WeiboShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String text = WeiboShareActivity.getContentEdit(activity).getText().toString();
		// The edit text's toString is never null, so this only catches length zero;
		// whitespace-only text goes on to the limit check.
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(activity, ShareResources.getStringId(activity, "sharesdk_error_empty"), Toast.LENGTH_SHORT).show();
		} else if (WeiboShareActivity.isTextOverLimitFor(activity, text)) {
			Toast.makeText(activity, ShareResources.getStringId(activity, "sharesdk_error_too_many_words"), Toast.LENGTH_SHORT).show();
		} else {
			WeiboShareActivity.getHandler(activity).sendEmptyMessage(1);
		}
	}

}
