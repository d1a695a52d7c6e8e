/*
 * Cancels the AppMsg banner given at construction when the attached view is clicked; MessageHelper
 * attaches it to the sticky banner's remove button.
 */
package com.melrelin.vdp.util;

import android.view.View;

import com.devspark.appmsg.AppMsg;

public class DismissClickListener implements View.OnClickListener {
	private final AppMsg crouton;

	public DismissClickListener(final AppMsg crouton) {
		this.crouton = crouton;
	}

	@Override
	public void onClick(final View v) {
		this.crouton.cancel();
	}
}
