/*
 * When the birthday field gains focus while the profile is editable, this clears the field's error
 * and opens a date picker that reports back to the profile fragment. Losing focus, or focus on a
 * read-only profile, does nothing.
 */
package com.melrelin.vdp.ui;

import android.view.View;

class ProfileBirthDayFocusListener implements View.OnFocusChangeListener {
    final UserProfileFragment fragment;

    ProfileBirthDayFocusListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if(hasFocus && fragment.isEditable) {
            fragment.mTextBirthDay.setError(null);
            DatePickerFragment datePicker = new DatePickerFragment();
            datePicker.setListener(fragment);
            datePicker.show(fragment.getChildFragmentManager(), "DatePicker");
        }

    }
}
