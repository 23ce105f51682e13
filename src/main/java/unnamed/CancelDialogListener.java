/*
 * Dialog button listener that settles the held JsResult as cancelled on click, whatever button
 * index is passed.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * 取消按钮的onclick事件
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

    private final JsResult result;

    CancelDialogListener(JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.cancel();
    }
}
