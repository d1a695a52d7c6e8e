/*
 * Opens a date picker dialog each time the birthday field gains focus, after clearing any error on
 * that field; the picked date goes back to RegisterPhoneFragment, set as the picker's listener.
 */
package com.melrelin.vdp.ui;

import android.view.View;

class BirthDayFocusListener implements View.OnFocusChangeListener {
    final RegisterPhoneFragment fragment;

    BirthDayFocusListener(RegisterPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            fragment.mTextBirthDay.setError(null);
            DatePickerFragment date = new DatePickerFragment();
            date.setListener(fragment);
            date.show(fragment.getChildFragmentManager(), "DatePicker");
        }
    }
}
