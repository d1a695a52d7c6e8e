/*
 * Asks a returning user for a password and checks it against the hash kept in SessionManager. On a
 * match, it hands the typed password to the host ReaderView to show the profile. A second action
 * asks the host to send a password reminder, and the host activity must implement ReaderView.
 */
package com.melrelin.vdp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.melrelin.vdp.R;
import com.melrelin.vdp.auth.ReaderView;
import com.melrelin.vdp.util.Logger;
import com.melrelin.vdp.util.SessionManager;
import com.melrelin.vdp.util.Util;

import java.util.HashMap;

public class UserPassFragment extends BaseFragment {

	@InjectView(R.id.textPassword)
	EditText textPassword;
	
	@InjectView(R.id.textPasswordRemember)
	TextView textPasswordRemember;

	@InjectView(R.id.btnMore)
	Button btnMore;
	
	ReaderView loginListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		if (!(activity instanceof ReaderView)) {
			throw new ClassCastException("not userpassword LoginInterface");
		}
		loginListener = (ReaderView) activity;
	}

	@Override
	public void onDetach() { 
		super.onDetach();
		loginListener = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.password_fragment, container, false);
	}
	
	/**
	 * Created with the fragment but attached to the field only in onViewCreated, once the view is
	 * bound.
	 */
	TextWatcher passwordWatcher = new PasswordHintWatcher(this);
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.inject(this, view);
		textPassword.addTextChangedListener(passwordWatcher);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
	}
	
	@OnClick(R.id.btnMore)
	public void userProfilelogin() {
		// Clears any error left from an earlier attempt before validating again.
		textPassword.setError(null);

		boolean cancel = false;
		String password = textPassword.getText().toString();
		String pwd = SessionManager.getInstance().getString("password");
		// The typed text is hashed with Util.hash and compared with the stored string, so the
		// stored value must already be in that hashed form.
		String hashed = Util.hash(password);
		// Check for a valid password.
		if (TextUtils.isEmpty(password)) {
			Logger.error("Password was blank.");
			textPassword.setError(getString(R.string.error_pasword));
			cancel = true;
		} else if (!hashed.equals(pwd)) {
			Logger.error("Password too short.");
			textPassword.setError(getString(R.string.error_pasword_unmating));
			cancel = true;
		}

		// Only an empty field or a hash mismatch sets cancel; showProfile receives the plain
		// password, not the hash.
		if (!cancel) {
			loginListener.showProfile(password);
		}
	}
	
	@OnClick(R.id.textPasswordRemember)
	public void userUserPasswordRemember() {
		// The only parameter sent is the stored email, under the key "email".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("email", SessionManager.getInstance().getString("email"));
		// The reminder request itself is left to the host activity.
		loginListener.sendPasswordReminder(params);
	}

	@Override
	public Bundle getBundle() {
		return null;
	}

}
