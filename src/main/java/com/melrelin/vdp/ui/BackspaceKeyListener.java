/*
 * Marks a backspace press on the card number formatter so that its next text change skips
 * inserting a dash. Returning false leaves the key event to the view, so the deletion still
 * happens.
 */
package com.melrelin.vdp.ui;

import android.view.KeyEvent;
import android.view.View;

class BackspaceKeyListener implements View.OnKeyListener {
    final CardNumberFormatter watcher;

    BackspaceKeyListener(CardNumberFormatter watcher) {
        this.watcher = watcher;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // KEYCODE_DEL is the backspace key
        if(keyCode == KeyEvent.KEYCODE_DEL) {
            watcher.backspacePressed = 1;
        }

        return false;
    }
}
