package com.melrelin.vdp.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows mTextPasswordRemember only while the password field is empty.
 */
class  UserUpdatePasswordWatcher implements TextWatcher {
    final UserUpdateFragmnet fragment;

    UserUpdatePasswordWatcher(UserUpdateFragmnet fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        if(sequence.toString().length() > 0) {
            // 4 is View.INVISIBLE, so the hidden text still occupies its layout space.
            fragment.mTextPasswordRemember.setVisibility(4);
        } else {
            // 0 is View.VISIBLE.
            fragment.mTextPasswordRemember.setVisibility(0);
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
