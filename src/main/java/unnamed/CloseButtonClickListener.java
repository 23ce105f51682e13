/*
 * Click handler that only finishes the share activity, sending no handler message and reporting no
 * result to the Sdk callback itself.
 */
package unnamed;

import android.view.View;

import com.belvatro.android.gt.sdk.share.service.activity.WeiboShareActivity;

public class CloseButtonClickListener implements View.OnClickListener {

	final WeiboShareActivity activity;
	
	public CloseButtonClickListener(WeiboShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
