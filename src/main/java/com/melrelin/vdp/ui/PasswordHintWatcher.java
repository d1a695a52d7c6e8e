/*
 * Hides the password hint on the login screen while the password field holds any characters, and
 * shows it again when the field is empty. Only onTextChanged acts.
 */
package com.melrelin.vdp.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PasswordHintWatcher implements TextWatcher {
    final UserPassFragment fragment;

    PasswordHintWatcher(UserPassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // Typing one character makes the length 1 and hides the hint. Deleting back to length 0
        // shows it again.
        if(sequence.toString().length() > 0) {
            // INVISIBLE, not GONE, keeps the view's layout space.
            fragment.textPasswordRemember.setVisibility(View.INVISIBLE);
        } else {
            fragment.textPasswordRemember.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        ;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        ;
    }
}
