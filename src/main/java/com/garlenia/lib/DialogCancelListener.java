/*
 * Dismisses the dialog by cancelling it when its button is pressed.
 */
package com.garlenia.lib;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {

    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
