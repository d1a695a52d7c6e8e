/*
 * Shows the password-remember text on the profile login screen only while the password field is
 * empty: each text change checks the new length and hides the text once any character is present.
 */
package com.melrelin.vdp.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class LoginProfilePasswordWatcher implements TextWatcher {
	final LoginProfileFragment fragment;

	LoginProfilePasswordWatcher(LoginProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
		if (sequence.toString().length() > 0) {
			// INVISIBLE rather than GONE keeps the text's space in the layout, so nearby views
			// stay put as the user types.
			fragment.mTextPasswordRemember.setVisibility(View.INVISIBLE);
		} else {
			fragment.mTextPasswordRemember.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Required by TextWatcher; only onTextChanged does any work.
	 */
	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}
}
