/*
 * Dialog button listener that confirms the held JsResult on click, so the page's pending confirm()
 * call gets a positive answer.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * 确认按钮的onclick事件
 */
class ConfirmDialogListener implements DialogInterface.OnClickListener {

    private final JsResult result;

    ConfirmDialogListener(JsResult result) {
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.result.confirm();
    }
}
