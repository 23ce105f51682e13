package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * 对话框取消事件
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

    final DialogWebChromeClient chromeClient;

    private final JsResult result;

    DialogCancelListener(DialogWebChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Dismissal without pressing a button also resolves confirm() as false.
        this.result.cancel();
    }
}
