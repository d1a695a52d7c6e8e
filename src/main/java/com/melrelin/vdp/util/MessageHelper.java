/*
 * Shows one AppMsg banner at a time for an activity: the show shortcuts map to numeric style and
 * priority codes, and show cancels banners once this helper has displayed one before building the
 * next. Style 4 builds a sticky red banner from the sticky layout whose remove button cancels it;
 * style 3 a yellow one with duration 10000; 0, 1 and any other code map to library styles. The
 * last banner built stays in the public crouton field.
 */
package com.melrelin.vdp.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

import com.devspark.appmsg.AppMsg;
import com.melrelin.vdp.R;

public class MessageHelper {

	private Activity activity;

	public AppMsg crouton;

	public MessageHelper(final Activity activity) { this.activity = activity;
	}

	public Activity getActivity() { return activity; }

	public void showConnectionError() { showError(activity.getResources().getString(R.string.error_connection));
	}

	public void showInfo(final String message) {
		// Code 5 has no case of its own, so info falls to the default and uses STYLE_INFO with
		// priority 2.
		show(message, 5, 2, false, false, null);
	}

	public void showWarning(final String message) {
		// Code 1 selects STYLE_CONFIRM, so warnings share the confirm look.
		show(message, 1, 2, false, false, null);
	}

	public void showError(final String message) {
		// Code 4 makes errors sticky with a remove button, at priority 1.
		show(message, 4, 1, false, false, null);
	}

	public void showLoginError(final String message) {
		showError(message);
	}

	public void showPaymentError(final String message) {
		showError(message);
	}

	public void show(final String message, final int style, final int priority, final boolean atBottom, final boolean attachToGroup, final ViewGroup group) {
		// On the first call crouton is null and nothing is cancelled; afterwards AppMsg.cancelAll
		// runs before every new banner.
		if (crouton != null) { AppMsg.cancelAll();
		}

		AppMsg.Style croutonStyle;
		AppMsg tempcrouton = null;
		switch (style) {
		case 0:
			croutonStyle = AppMsg.STYLE_ALERT;
			break;
		case 1:
			croutonStyle = AppMsg.STYLE_CONFIRM;
			break;
		case 3:
			croutonStyle = new AppMsg.Style(10000, R.color.custom_yellow);
			tempcrouton = AppMsg.makeText(this.getActivity(), message, croutonStyle);
			break;
		case 4:
			// A sticky message stays shown until it is dismissed
			croutonStyle = new AppMsg.Style(AppMsg.LENGTH_STICKY, R.color.red);
			tempcrouton = AppMsg.makeText(this.getActivity(), message, croutonStyle, R.layout.sticky);
			// The button lives in the sticky layout's view, so the dismiss listener can only be
			// wired after makeText inflates it.
			tempcrouton.getView().findViewById(R.id.remove_btn).setOnClickListener(new DismissClickListener(tempcrouton));
			break;
		default:
			croutonStyle = AppMsg.STYLE_INFO;
		}
		// Styles 3 and 4 already built their banner; the rest are built here from the chosen
		// style. Example: showWarning passes 1, croutonStyle becomes STYLE_CONFIRM and tempcrouton
		// stays null, so this line builds it.
		crouton = tempcrouton == null ? AppMsg.makeText(this.getActivity(), message, croutonStyle) : tempcrouton;
		crouton.setPriority(priority);

		// attachToGroup wins over atBottom: with both true the banner goes into group and gravity
		// is left unchanged.
		if (attachToGroup) {
			crouton.setParent(group);
		} else if (atBottom) {
			crouton.setLayoutGravity(Gravity.BOTTOM);
		}
		// If getParent returns null, applyTypeface returns at once and no font is set; otherwise
		// every TextView under the parent gets the font.
		FontUtils.applyTypeface(crouton.getParent(), FontUtils.getTypeface(activity));
		crouton.show();

	}

}
