/*
 * Connects page scripts in the push activity's WebView to the screen. A script closing its window
 * finishes the activity, an alert becomes a toast, and a confirm becomes a native dialog whose
 * buttons or dismissal answer the script. The activity is passed in at construction and kept for
 * finishing and for toasts. Each handler returns true, so the WebView shows no dialog of its own.
 */
package com.nornetia.gameplus.push;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.nornetia.gameplus.util.ToastUtil;

class MyWebChromeClient extends WebChromeClient {
   final MYGMPushActivity activity;
   @Override
        public void onCloseWindow(WebView window) {
            // A script closing its window ends the whole screen, not just the page.
            activity.finish();
        }

        @Override
        /**
         * 处理javascript中的alert
         */
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // A null message shows no toast, but the alert is still answered below.
            if (null != message) {
                ToastUtil.showMessage(activity,message);
            }
            // The alert is answered at once, so the script is not left blocked while the toast is
            // on screen.
            result.cancel();
            return true; // 返回值是true
        }

        @Override
        /**
         * 处理confirm弹出框
         */
        public boolean onJsConfirm(WebView view, String url, String message,
                                   final JsResult result) {
            // Each way out of the dialog answers the script: confirm on the positive button, and
            // cancel on the neutral button or when back or an outside touch dismisses it.
            new AlertDialog.Builder(view.getContext())
                    .setTitle("请确认")
                    .setMessage(message)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {

                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    result.confirm();
                                }
                            })
                    .setNeutralButton("取消",
                            new DialogInterface.OnClickListener() {

                                public void onClick(
                                        DialogInterface dialog,
                                        int which) {
                                    result.cancel();
                                }
                            })
                    .setOnCancelListener(
                            new DialogInterface.OnCancelListener() {
                                public void onCancel(
                                        DialogInterface dialog) {
                                    result.cancel();
                                }

                            }).show();
            // Returning true tells the WebView that this client will answer result itself.
            return true;
        }

    MyWebChromeClient(MYGMPushActivity activity) {
        super();
        this.activity = activity;
    }
}
