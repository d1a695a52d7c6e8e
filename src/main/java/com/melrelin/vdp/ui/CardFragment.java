/*
 * Collects card details, an owner name and a phone number in a form and checks them field by
 * field. When every check passes, it hands a map of request parameters to the hosting activity's
 * loadParams. The product id comes from the "id" argument set by newInstance, and the device and
 * user ids come from SessionManager. The card-number field gets a CardNumberFormatter once the
 * view exists, and pay, wired by the view injector, repeats the whole validation on every click.
 */
package com.melrelin.vdp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melrelin.vdp.R;
import com.melrelin.vdp.auth.ContentView;
import com.melrelin.vdp.util.SessionManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CardFragment extends Fragment {
	@InjectView(R.id.lowner)
	TextInputLayout lowner;
	@InjectView(R.id.lcardnumber)
	TextInputLayout lcardnumber;
	@InjectView(R.id.lmonth)
	TextInputLayout lmonth;
	@InjectView(R.id.lyear)
	TextInputLayout lyear;
	@InjectView(R.id.lcvc)
	TextInputLayout lcvc;
	@InjectView(R.id.lphone)
	TextInputLayout lphone;
	@InjectView(R.id.btnPay)
	Button btnPay;

	/**
	 * Replaced in onCreate by the "id" argument, so this initial value only holds until then.
	 */
	private String productId = "4409";

	/**
	 * Stays null when the host does not implement ContentView, because onAttach does not reject
	 * other hosts, and becomes null again after onDetach.
	 */
	ContentView paymentListener;

	public static CardFragment newInstance(String productId) {
		CardFragment fragment = new CardFragment();
		Bundle args = new Bundle();
		args.putString("id", productId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ContentView)
			paymentListener = (ContentView) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		paymentListener = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "id" key matches the one written by newInstance; a fragment built without these
		// arguments has no Bundle to read.
		this.productId = getArguments().getString("id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.payu_layout, container, false);
		ButterKnife.inject(this, rootView);

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The formatter is attached only after the views are bound in onCreateView, since the
		// EditText comes from the injected layout.
		lcardnumber.getEditText().addTextChangedListener(
				new CardNumberFormatter(lcardnumber.getEditText()));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}

	@OnClick(R.id.btnPay)
	public void pay(View v) {
		// Checks run in a fixed order (owner, card number, month, year, CVC, phone). Each block
		// runs only while validtionerror is false, so only the first failing field shows an error
		// and takes focus. Fields after it keep whatever error they showed before, and each field
		// that passes has its error cleared.
		boolean validtionerror = false;
		String owner = lowner.getEditText().getText().toString();
		String cardnumber = lcardnumber.getEditText().getText().toString();
		String mounth = lmonth.getEditText().getText().toString();
		String year = lyear.getEditText().getText().toString();
		String cvc = lcvc.getEditText().getText().toString();
		String phone = lphone.getEditText().getText().toString();

		if (TextUtils.isEmpty(owner)) {
			validtionerror = true;
			lowner.setErrorEnabled(true);
			lowner.setError(getString(R.string.error_owner));
			lowner.requestFocus();
		} else {
			lowner.setErrorEnabled(false);
			lowner.setError(null);
		}

		if (!validtionerror) {
			if (TextUtils.isEmpty(cardnumber)) {
				validtionerror = true;
				lcardnumber.setErrorEnabled(true);
				lcardnumber.setError(getString(R.string.error_card_number));
				lcardnumber.getEditText().requestFocus();
			} else if (cardnumber.length() < 19) {
				validtionerror = true;
				lcardnumber.setErrorEnabled(true);
				lcardnumber
						.setError(getString(R.string.error_card_number_length));
				lcardnumber.getEditText().requestFocus();
			} else {
				lcardnumber.setErrorEnabled(false);
				lcardnumber.setError(null);
			}
		}

		if (!validtionerror) {
			if (TextUtils.isEmpty(mounth)) {
				validtionerror = true;
				lmonth.setErrorEnabled(true);
				lmonth.setError(getString(R.string.error_mounth));
				lmonth.getEditText().requestFocus();
			} else if (mounth.length() < 2) {
				validtionerror = true;
				lmonth.setErrorEnabled(true);
				lmonth.setError(getString(R.string.error_mounth_length));
				lmonth.getEditText().requestFocus();
			} else {
				lmonth.setErrorEnabled(false);
				lmonth.setError(null);
			}
		}

		if (!validtionerror) {
			if (TextUtils.isEmpty(year)) {
				validtionerror = true;
				lyear.setErrorEnabled(true);
				lyear.setError(getString(R.string.error_year));
				lyear.getEditText().requestFocus();
			} else if (year.length() < 4) {
				validtionerror = true;
				lyear.setErrorEnabled(true);
				lyear.setError(getString(R.string.error_year_length));
				lyear.getEditText().requestFocus();
			} else {
				lyear.setErrorEnabled(false);
				lyear.setError(null);
			}
		}

		if (!validtionerror) {
			if (TextUtils.isEmpty(cvc)) {
				validtionerror = true;
				lcvc.setErrorEnabled(true);
				lcvc.setError(getString(R.string.error_cvc));
				lcvc.getEditText().requestFocus();
			} else if (cvc.length() < 3) {
				validtionerror = true;
				lcvc.setErrorEnabled(true);
				lcvc.setError(getString(R.string.error_cvc_length));
				lcvc.getEditText().requestFocus();
			} else {
				lcvc.setErrorEnabled(false);
				lcvc.setError(null);
			}
		}

		if (!validtionerror) {
			if (TextUtils.isEmpty(phone)) {
				validtionerror = true;
				lphone.setErrorEnabled(true);
				lphone.setError(getString(R.string.error_phone));
				lphone.getEditText().requestFocus();
			} else if (phone.length() < 10) {
				validtionerror = true;
				lphone.setErrorEnabled(true);
				lphone.setError(getString(R.string.error_phone_length));
				lphone.getEditText().requestFocus();
			} else {
				lphone.setErrorEnabled(false);
				lphone.setError(null);
			}
		}

		// Calendar.MONTH is zero-based, so 1 is added to compare with the entered month; March
		// gives 3.
		Calendar calendar = Calendar.getInstance();
		int mouthnow = calendar.get(Calendar.MONTH) + 1;
		int yearnow = calendar.get(Calendar.YEAR);

		if (!validtionerror) {
			// Reached only after every field passed its emptiness and length checks. With the
			// current year Y and current month 3, an entry of 02 and Y fails as a past month, 13
			// with any year fails the range check with the same message, and any year below Y
			// fails on the year field.
			if (yearnow == Integer.valueOf(year)
					&& mouthnow > Integer.valueOf(mounth)) {
				validtionerror = true;
				lmonth.setErrorEnabled(true);
				lmonth.setError(getString(R.string.error_mounth_now));
				lmonth.getEditText().requestFocus();
			} else if (Integer.valueOf(mounth) > 12 || Integer.valueOf(mounth) < 1) {
				validtionerror = true;
				lmonth.setErrorEnabled(true);
				lmonth.setError(getString(R.string.error_mounth_now));
				lmonth.getEditText().requestFocus();
			} else if (yearnow > Integer.valueOf(year)) {
				validtionerror = true;
				lyear.setErrorEnabled(true);
				lyear.setError(getString(R.string.error_year_now));
				lyear.getEditText().requestFocus();
			}
		}

		if (!validtionerror) {
			// The card number is sent with its "-" separators removed, while month, year, CVC,
			// owner and phone are sent exactly as typed. payment_method and app_id are fixed
			// strings.
			String cardnumberFinal = cardnumber.replace("-", "");
			HashMap<String, String> parameters = new HashMap<>();
			parameters.put("credit_card_number", cardnumberFinal);
			parameters.put("credit_card_expiration_month", mounth);
			parameters.put("credit_card_expiration_year", year);
			parameters.put("credit_card_cvv", cvc);
			parameters.put("credit_card_owner", owner);
			parameters.put("device_id",
					SessionManager.getInstance().getString("deviceid"));
			parameters.put("gsm", phone);
			parameters.put("payment_method", "payuandroidcc");
			parameters.put("app_id", "332");
			parameters.put("product_id", productId);
			parameters.put("user_id", SessionManager.getInstance().getString(
					"userid"));
			// The only output of a successful pay; nothing is cleared or disabled here, so another
			// click sends the same map again.
			paymentListener.loadParams(parameters);
		}
	}
}
