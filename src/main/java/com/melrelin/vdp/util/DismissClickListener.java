package com.melrelin.vdp.util;

import android.view.View;

public class DismissClickListener implements View.OnClickListener {
	private final com.a.a.a_2 crouton;

	public DismissClickListener(final com.a.a.a_2 crouton) {
		this.crouton = crouton;
	}

	@Override
	public void onClick(final View v) {
		this.crouton.c();
	}
}
