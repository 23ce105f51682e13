/*
 * Forwards each edit of the older Weibo screen's text to WeiboShareActivity.refreshCountText; the
 * two earlier TextWatcher hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.belvatro.android.share.sdk.service.activity.WeiboShareActivity;

/** Keeps the older Weibo screen's counter in step with its editor. */
public class WeiboEditTextWatcher implements TextWatcher {
	final WeiboShareActivity activity;

	public WeiboEditTextWatcher(WeiboShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The whole current text is passed on every change, not just the changed range, so the
		// counter is recomputed from scratch each time.
		WeiboShareActivity.refreshCountText(activity, s.toString());
	}
}
