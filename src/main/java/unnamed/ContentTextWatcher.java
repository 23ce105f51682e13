package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.belvatro.android.gt.sdk.share.service.activity.WeiboShareActivity;

/**
 * Keeps the Weibo screen's character counter in step with the editor.
 */
public class ContentTextWatcher implements TextWatcher {
    final WeiboShareActivity activity;

    public ContentTextWatcher(WeiboShareActivity activity) {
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
        WeiboShareActivity.refreshCounterFor(activity, s.toString());
    }
}
