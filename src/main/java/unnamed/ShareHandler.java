/*
 * Main-thread dispatcher for the share flow's three messages. Every message first dismisses a
 * progress dialog that is showing. CAPTURE_START then shows a new one, SHOWDIALOG relays the
 * captured title and image path through controller.sendMessage, and WB_PRE opens the share grid
 * with type 1.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ShareHandler extends Handler {

	final ShareController controller;
	public static final int MESSAGE_CAPTURE_START = 2;
	public static final int MESSAGE_SHOWDIALOG = 1;
	public static final int MESSAGE_WB_PRE = 3;

	ShareHandler(ShareController controller, Looper looper) {
		super(looper);
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (controller.progressDialog != null
				&& controller.progressDialog.isShowing()) {
			controller.progressDialog.dismiss();
		}
		switch (msg.what) {
		case MESSAGE_CAPTURE_START:
			controller.progressDialog = new ProgressDialog(controller.context);
			controller.progressDialog.setMessage(controller.context
					.getString(ShareResources.getString(controller.context,
							"sharesdk_message_doing")));
			controller.progressDialog.show();

			break;
		// SHOWDIALOG re-posts as WB_PRE instead of opening the grid itself, which adds one more
		// queue step before the dialog appears.
		case MESSAGE_SHOWDIALOG:
			ShareMessage resultMessage1 = (ShareMessage) msg.obj;
			if (resultMessage1 != null) {
				controller.sendMessage(resultMessage1.title,
						resultMessage1.content);
			}
			break;
		case MESSAGE_WB_PRE:
			ShareMessage resultMessage = (ShareMessage) msg.obj;
			if (resultMessage != null) {
				controller.showShareDialog(resultMessage.title,
						resultMessage.content, 1);
			}
			break;
		default:
			break;
		}
	}

}
