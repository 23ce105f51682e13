/*
 * Worker thread that captures a screenshot of the activity off the UI thread, then posts the
 * returned path and the title to the controller's handler as MESSAGE_SHOWDIALOG.
 */
package unnamed;

import android.app.Activity;
import android.os.Message;

class ShareTask extends Thread {
	final ShareController controller;
	private final Activity activity;
	private final String title;

	ShareTask(ShareController controller, Activity activity, String title) {
		this.controller = controller;
		this.activity = activity;
		this.title = title;
	}

	@Override
	public void run() {
		// capture image
		String imagePath = BitmapUtil.captureScreenshot(activity);

		Message msg = Message.obtain(null, ShareHandler.MESSAGE_SHOWDIALOG);
		ShareMessage sm = new ShareMessage();
		sm.title = title;
		sm.content = imagePath;
		msg.obj = sm;
		controller.handler.sendMessage(msg);
	}
}
