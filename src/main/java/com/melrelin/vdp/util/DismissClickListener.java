package com.melrelin.vdp.util;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
	private final com.devspark.appmsg.AppMsg crouton;

	public DismissClickListener(final com.devspark.appmsg.AppMsg crouton) {
		this.crouton = crouton;
	}

	@Override
	public void onClick(final View v) {
		this.crouton.cancel();
	}
}
