/*
 * Dismisses the dialog of the PeymentFragment it was built for whenever its view is clicked.
 */
package com.melrelin.vdp.ui;

import android.view.View;

class PaymentDismissListener implements View.OnClickListener {
	final PeymentFragment fragment;

	PaymentDismissListener(PeymentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.getDialog().dismiss();
	}
}
