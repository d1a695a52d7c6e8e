/*
 * Shows a payment-choice screen for one product: onCreate reads the product id and title from the
 * arguments and logs a screen view, and the view phase pre-fills the phone field from the device's
 * line number. The button handlers pass the choice to the hosting activity through ContentView,
 * which onAttach requires the activity to implement. Bank card calls setOption, mobile payment
 * validates the phone and calls trackEvent, and the third button calls close. Both payment paths
 * also send an analytics event labelled with the title.
 */
package com.melrelin.vdp.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melrelin.vdp.App;
import com.melrelin.vdp.R;
import com.melrelin.vdp.TrackerId;
import com.melrelin.vdp.auth.ContentView;

public class BuyingFragment extends BaseFragment {

	@InjectView(R.id.btnBankcard)
	Button btnBankcard;
	@InjectView(R.id.btnMobile)
	Button btnMobile;
	@InjectView(R.id.txtPhone)
	EditText txtPhone;

	public String productId;
	public String title;
	
	private ContentView paymentListener;

	/**
	 * The Bundle must carry "productid" and a non-null "title", since onCreate reads both and
	 * calls toString on the title.
	 */
	public static BuyingFragment newInstance(Bundle args) {
		BuyingFragment fragment = new BuyingFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement ContentView is rejected at attach time, so
		// paymentListener is set before any click handler can run.
		if (activity instanceof ContentView) {
			paymentListener = (ContentView) activity;
		} else {
			throw new ClassCastException("not peymentface");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		this.productId = args.getString("productid");
		this.title = args.getString("title").toString();

		// Each creation logs one screen view named after the title, e.g. a title X gives the
		// screen name "Buying-X".
		App application = App.getInstance();
		Tracker t = application.getTracker(TrackerId.APP_TRACKER);
		t.setScreenName("Buying-" + String.valueOf(title));
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_buying, container,
				false);
		ButterKnife.inject(this, rootView);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binds again on the view returned by onCreateView; txtPhone must be bound before the
		// phone number is written below.
		ButterKnife.inject(this, view);
		String phone = getPhoneNumber();
		// A missing or too-short line number leaves the field empty instead of showing the text
		// "null".
		txtPhone.setText(phone == null ? "" : phone);
	}

	private String getPhoneLine() {
		TelephonyManager mTelephonyMgr;
		mTelephonyMgr = (TelephonyManager) getActivity().getSystemService(
				Context.TELEPHONY_SERVICE);
		// getLine1Number returns null when the number is not available, a case getPhoneNumber
		// handles.
		return mTelephonyMgr.getLine1Number();
	}

	// Line number without its first two characters, or null if it is too short
	private String getPhoneNumber() {
		String phoneNumber = getPhoneLine();
		// E.g. "905321234567" gives "5321234567"; a length of 2 or less gives null.
		if (phoneNumber != null && phoneNumber.length() > 2)
			return phoneNumber.substring(2);
		return null;
	}

	/**
	 * Clears any error from an earlier attempt, then strips spaces before counting, so "532 123
	 * 4567" counts as 10 characters and passes. Empty input and any other length set the same
	 * error message and return false.
	 */
	private boolean validatePhone(String phoneNum) {
		boolean isvalid = false;
		txtPhone.setError(null);
		String num = phoneNum.replace(" ", "");

		if (num.isEmpty())
			txtPhone.setError(getString(R.string.error_phone_number));
		else if (num.length() != 10)
			txtPhone.setError(getString(R.string.error_phone_number));
		else
			isvalid = true;

		return isvalid;
	}

	@OnClick(R.id.btnBankcard)
	public void showWeb() {
		paymentListener.setOption(productId, title, true);
		// Unlike the mobile path, this path runs no validation and leaves both buttons clickable.
		paymentListener.setLoading(true);
		App application = App.getInstance();
        Tracker t = application.getTracker(TrackerId.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
        					.setCategory("Peyment")
        					.setAction("Credit Card")
                            .setLabel("Peyment - "+title)
                            .build());
	}

	@OnClick(R.id.btnMobile)
	public void showMovile() {
		if (validatePhone(txtPhone.getText().toString())) {
			// Once a valid number is submitted, both payment buttons stop responding so a second
			// payment cannot be started during loading.
			btnMobile.setClickable(false);
			btnBankcard.setClickable(false);
			// The number goes out with spaces removed, the same form validatePhone measured.
			paymentListener.trackEvent(productId, txtPhone.getText().toString()
					.replace(" ", ""), title);
			paymentListener.setLoading(true);
			 App application = App.getInstance();
		        Tracker t = application.getTracker(TrackerId.APP_TRACKER);
		        t.send(new HitBuilders.EventBuilder()
		        					.setCategory("Peyment")
		        					.setAction("SMS")
		                            .setLabel("Peyment - "+title)
		                            .build());
		}
	}

	@OnClick(R.id.btnPayu)
	public void showPayu() {
		// Leaves the choice screen through the host; no analytics event is sent on this path.
		paymentListener.close();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	@Override
	public Bundle getBundle() {
		return null;
	}
}
