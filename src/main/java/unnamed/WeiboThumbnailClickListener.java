/*
 * On a tap, shows the screen's thumbnail bitmap alone in a dialog styled by the
 * ShareSdkTheme.Thumb resource.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.belvatro.android.share.sdk.service.activity.WeiboShareActivity;

/** Shows the older Weibo screen's thumbnail in a dialog; a touch outside closes it. */
public class WeiboThumbnailClickListener implements View.OnClickListener {
	final WeiboShareActivity activity;

	public WeiboThumbnailClickListener(WeiboShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// When BitmapUtil rejects the bitmap, no dialog is built and the tap does nothing.
		if (BitmapUtil.isBitmapValid(WeiboShareActivity.getThumbBitmap(activity))) {
			Dialog dialog = new Dialog(activity, ShareResources.getStyleId(activity, "ShareSdkTheme.Thumb"));
			ImageView image = new ImageView(activity);
			image.setImageBitmap(WeiboShareActivity.getThumbBitmap(activity));
			// The ImageView is the dialog's only content, so the bitmap fills what the style
			// allows.
			dialog.setContentView(image);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
		}
	}
}
