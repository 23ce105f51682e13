/*
 * Click handler that pops up a centered preview of the activity's thumbnail bitmap. It opens only
 * when the activity's image bitmap passes BitmapUtil.isBitmapValid; otherwise the click does
 * nothing. Any key, or a touch outside the preview, closes it.
 */
package unnamed;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belvatro.android.gt.sdk.share.service.activity.WeiboShareActivity;

public class ThumbnailClickListener implements View.OnClickListener {

	final WeiboShareActivity activity;
	
	public ThumbnailClickListener(WeiboShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (BitmapUtil.isBitmapValid(WeiboShareActivity.getImageBitmap(activity))) {
			Dialog dialog = new Dialog(v.getContext(),
					ShareResources.getStyleId(activity, "ShareSdkTheme.Thumb"));
			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
			layoutParams.gravity = Gravity.CENTER;
			dialog.onWindowAttributesChanged(layoutParams);
			dialog.setOnKeyListener(new DialogKeyListener(dialog));
			dialog.setCanceledOnTouchOutside(true);
			
			ImageView imageView = new ImageView(v.getContext());
			// These sizes are raw pixels, so the preview's physical size varies with screen
			// density; CENTER_CROP fills the 200 by 200 square and trims the longer side.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(200, 200);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setImageBitmap(WeiboShareActivity.getThumbBitmap(activity));
			
			dialog.setContentView(imageView);
			dialog.show();
		}
	}

}
