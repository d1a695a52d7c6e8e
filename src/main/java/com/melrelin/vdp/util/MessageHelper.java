package com.melrelin.vdp.util;

import android.app.Activity;
import android.view.ViewGroup;

import com.melrelin.vdp.R;

public class MessageHelper {

	private Activity activity;

	public com.a.a.a_2 crouton;

	public MessageHelper(final Activity activity) { this.activity = activity;
	}

	public Activity getActivity() { return activity; }

	public void showConnectionError() { showError(activity.getResources().getString(R.string.error_connection));
	}

	public void showInfo(final String message) {
		show(message, 5, 2, false, false, null);
	}

	public void showWarning(final String message) {
		show(message, 1, 2, false, false, null);
	}

	public void showError(final String message) {
		show(message, 4, 1, false, false, null);
	}

	public void showLoginError(final String message) {
		showError(message);
	}

	public void show(final String message, final int style, final int timeout, final boolean atBottom, final boolean attachToGroup, final ViewGroup group) {
		if (crouton != null) { com.a.a.a_2.d();
		}

		com.a.a.b_2 croutonStyle;
		com.a.a.a_2 tempcrouton = null;
		switch (style) {
		case 0:
			croutonStyle = com.a.a.a_2.a;
			break;
		case 1:
			croutonStyle = com.a.a.a_2.b;
			break;
		case 3:
			croutonStyle = new com.a.a.b_2(10000, R.color.custom_yellow);
			tempcrouton = com.a.a.a_2.a(this.getActivity(), message, croutonStyle);
			break;
		case 4:
			// -1 keeps the message shown until it is dismissed
			croutonStyle = new com.a.a.b_2(-1, R.color.red);
			tempcrouton = com.a.a.a_2.a(this.getActivity(), message, croutonStyle, R.layout.sticky);
			tempcrouton.f().findViewById(R.id.remove_btn).setOnClickListener(new DismissClickListener(tempcrouton));
			break;
		default:
			croutonStyle = com.a.a.a_2.c;
		}
		crouton = tempcrouton == null ? com.a.a.a_2.a(this.getActivity(), message, croutonStyle) : tempcrouton;
		crouton.b(timeout);

		if (attachToGroup) {
			crouton.a(group);
		} else if (atBottom) {
			crouton.a(android.view.Gravity.BOTTOM);
		}
		FontUtils.applyTypeface(crouton.j(), FontUtils.getTypeface(activity));
		crouton.a();

	}

}
