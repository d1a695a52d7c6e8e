package com.melrelin.vdp.util;

import android.app.Activity;
import android.view.ViewGroup;

import com.melrelin.vdp.R;

public class MessageHelper {

	private Activity activity;

	public com.devspark.appmsg.AppMsg crouton;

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

	public void showPaymentError(final String message) {
		showError(message);
	}

	public void show(final String message, final int style, final int timeout, final boolean atBottom, final boolean attachToGroup, final ViewGroup group) {
		if (crouton != null) { com.devspark.appmsg.AppMsg.cancelAll();
		}

		com.devspark.appmsg.AppMsg.Style croutonStyle;
		com.devspark.appmsg.AppMsg tempcrouton = null;
		switch (style) {
		case 0:
			croutonStyle = com.devspark.appmsg.AppMsg.STYLE_ALERT;
			break;
		case 1:
			croutonStyle = com.devspark.appmsg.AppMsg.STYLE_CONFIRM;
			break;
		case 3:
			croutonStyle = new com.devspark.appmsg.AppMsg.Style(10000, R.color.custom_yellow);
			tempcrouton = com.devspark.appmsg.AppMsg.makeText(this.getActivity(), message, croutonStyle);
			break;
		case 4:
			// -1 keeps the message shown until it is dismissed
			croutonStyle = new com.devspark.appmsg.AppMsg.Style(-1, R.color.red);
			tempcrouton = com.devspark.appmsg.AppMsg.makeText(this.getActivity(), message, croutonStyle, R.layout.sticky);
			tempcrouton.getView().findViewById(R.id.remove_btn).setOnClickListener(new DismissClickListener(tempcrouton));
			break;
		default:
			croutonStyle = com.devspark.appmsg.AppMsg.STYLE_INFO;
		}
		crouton = tempcrouton == null ? com.devspark.appmsg.AppMsg.makeText(this.getActivity(), message, croutonStyle) : tempcrouton;
		crouton.setPriority(timeout);

		if (attachToGroup) {
			crouton.setParent(group);
		} else if (atBottom) {
			crouton.setLayoutGravity(android.view.Gravity.BOTTOM);
		}
		FontUtils.applyTypeface(crouton.getParent(), FontUtils.getTypeface(activity));
		crouton.show();

	}

}
