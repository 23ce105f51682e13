/*
 * Cancels the held JsResult when the dialog itself is cancelled, for example with the back key,
 * rather than by a button.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * 对话框取消事件
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

    private final JsResult result;

    DialogCancelListener(JsResult result) {
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.result.cancel();
    }
}
