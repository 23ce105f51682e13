/*
 * Checks the editor's text when send is tapped and, only if it passes both checks, asks the
 * screen's handler to post it.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.belvatro.android.share.sdk.service.activity.WeiboShareActivity;

/** Sends the older Weibo screen's text: empty text and text over the limit are refused. */
public class WeiboSendClickListener implements View.OnClickListener {
	final WeiboShareActivity activity;

	public WeiboSendClickListener(WeiboShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String text = WeiboShareActivity.getEditText(activity).getText().toString();
		// TextUtils.isEmpty is true for null or zero length, and it runs first, so empty text gets
		// the empty-text toast and is never measured against the limit.
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(activity, ShareResources.getStringId(activity, "sharesdk_error_empty"), Toast.LENGTH_SHORT).show();
		} else if (WeiboShareActivity.exceedsLimit(activity, text)) {
			Toast.makeText(activity, ShareResources.getStringId(activity, "sharesdk_error_too_many_words"), Toast.LENGTH_SHORT).show();
		} else {
			// In WeiboShareHandler's numbering, code 1 shows the sending dialog and starts the
			// post on the handler's looper.
			WeiboShareActivity.getHandler(activity).sendEmptyMessage(1);
		}
	}
}
