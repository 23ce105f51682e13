/*
 * Handles page-level browser events for the push activity's web view. Closing a window finishes
 * the activity. Text from alert() is shown as a toast. A confirm() call opens a native dialog
 * whose listeners settle the JsResult.
 */
package unnamed;

import android.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belvatro.android.gt.sdk.push.GTPushActivity;

public class DialogWebChromeClient extends WebChromeClient {

    final GTPushActivity activity;

    private DialogWebChromeClient(GTPushActivity activity) {
        this.activity = activity;
    }

    public DialogWebChromeClient(GTPushActivity activity, DialogWebChromeClient unused) {
        this(activity);
    }

    @Override
    public void onCloseWindow(WebView window) {
        this.activity.finish();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if (message != null) {
            ToastUtils.showToast(this.activity, message);
        }

        // The alert is settled at once, so the script goes on without waiting for the toast.
        result.cancel();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("请确认").setMessage(message).setPositiveButton("确定", new ConfirmDialogListener(result)).setNeutralButton("取消", new CancelDialogListener(result));
        // Cancelling the dialog also settles the result as cancelled, so it is not left pending.
        builder.setOnCancelListener(new DialogCancelListener(result));
        builder.show();
        // Returning true tells WebView that this client shows the dialog itself.
        return true;
    }
}
