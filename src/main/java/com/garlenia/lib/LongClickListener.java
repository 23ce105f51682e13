/*
 * Consumes every long press, so the web view's own long-press handling never runs.
 */
package com.garlenia.lib;

import android.view.View;

class LongClickListener implements View.OnLongClickListener {

    public boolean onLongClick(View view) {
        return true;
    }
}
