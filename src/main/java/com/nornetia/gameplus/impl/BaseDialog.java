/*
 * Base for the SDK's login dialogs, built around a shared wait spinner and a main-looper handler.
 * The handler drives the spinner and passes every other message code to onHandleMessage, which
 * subclasses override. Subclasses post codes through the sendMessage helpers, so work done on
 * other threads reaches the dialog on the main thread. SHOW_PROGRESS and REMOVE_PROGRESS are
 * already taken, so subclass codes must use other values.
 */
package com.nornetia.gameplus.impl;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.nornetia.gameplus.util.ResourceUtil;
import com.nornetia.gameplus.util.ToastUtil;

public abstract class BaseDialog extends Dialog {

    public static final int SHOW_PROGRESS = 0;
    public static final int REMOVE_PROGRESS = 1;

    protected BaseDialog(Context context, int theme) {
        super(context, theme);
        factory = LayoutInflater.from(context);
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage(context.getString(ResourceUtil.getStringId(context, "gl_waitting")));
        // Not cancelable, so the spinner stays until REMOVE_PROGRESS hides it or onStop dismisses
        // it.
        mProgressDialog.setCancelable(false);
    }

    protected LayoutInflater factory;

    /**
     * Set by subclasses while a request runs; REMOVE_PROGRESS clears it.
     */
    protected boolean processingFlag = false;

    ProgressDialog mProgressDialog;

    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
            case SHOW_PROGRESS:
                mProgressDialog.show();
                mProgressDialog.setOnKeyListener(new OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Back is consumed while processingFlag is false and passed on while it is
                        // true.
                        if (keyCode == KeyEvent.KEYCODE_BACK) return !processingFlag;
                        return false;
                    }
                });
                break;
            case REMOVE_PROGRESS:
                processingFlag = false;
                // Drops a pending delayed SHOW_PROGRESS. For example, if the spinner is posted
                // with a 500 ms delay and the reply arrives at 200 ms, the spinner never appears.
                mHandler.removeMessages(SHOW_PROGRESS);
                mProgressDialog.hide();
                break;
            default:
                onHandleMessage(msg);
                break;

            }
        };
    };

    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void onStop() {
        // Dismissed, not hidden, so the spinner window is released when the dialog stops.
        mProgressDialog.dismiss();
    }

    protected final void sendMessage(int what) {
        mHandler.sendMessage(mHandler.obtainMessage(what));
    }

    protected final void sendMessageDelayed(int what, long delayMillis) {
        mHandler.sendMessageDelayed(mHandler.obtainMessage(what), delayMillis);
    }

    protected final void sendMessage(int what, Object obj) {
        mHandler.sendMessage(mHandler.obtainMessage(what, obj));
    }

    protected void onNetworkError() {
        ToastUtil.showMessage(getContext(), ResourceUtil.getStringId(getContext(), "gl_networkerrorinfo"), Toast.LENGTH_LONG);
    }
}
