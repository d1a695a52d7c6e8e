/*
 * Shows the signed-in user's profile from SessionManager values and lets the user change name,
 * surname, birthday, gender and password. populateFields runs from onActivityCreated, after the
 * views are bound; it puts stored values in as hints and locks the form for a Facebook login.
 * userProfileUpdate validates the input, falls back to stored values for empty fields and hands a
 * parameter map to the host's updateUser. The birthday is set through onDateSelected, and exit
 * asks for confirmation in a dialog before logout. The host activity must implement ReaderView.
 */
package com.melrelin.vdp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melrelin.vdp.App;
import com.melrelin.vdp.R;
import com.melrelin.vdp.TrackerId;
import com.melrelin.vdp.auth.ReaderView;
import com.melrelin.vdp.auth.ScrollListener;
import com.melrelin.vdp.util.FontUtils;
import com.melrelin.vdp.util.Logger;
import com.melrelin.vdp.util.SessionManager;
import com.melrelin.vdp.util.Util;

import java.util.HashMap;

public class UserProfileFragment extends BaseFragment implements ScrollListener {
	@InjectView(R.id.textName)
	EditText mTextName;
	@InjectView(R.id.textSurname)
	EditText mTextSurname;
	@InjectView(R.id.textBirthDay)
	EditText mTextBirthDay;
	@InjectView(R.id.textPassword)
	EditText mTextPassword;

	@InjectView(R.id.group)
	RadioGroup group;
	@InjectView(R.id.btnUpdate)
	Button btnUpdate;
	/**
	 * Static, so the birthday is shared by all instances; populateFields and onDateSelected both
	 * write it, and userProfileUpdate sends whatever it holds last.
	 */
	private static String birthday;
	ReaderView profileListener;
	String firstName;
	String lastName;
	String gender;
	boolean isEditable = true;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (!(activity instanceof ReaderView)) {
			throw new ClassCastException("Not store interface");
		}
		profileListener = (ReaderView) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		profileListener = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// Each creation sends one screen-view hit named Profile to the app tracker.
			Tracker t = App.getInstance().getTracker(TrackerId.APP_TRACKER);
			t.setScreenName("Profile");

			t.send(new HitBuilders.ScreenViewBuilder().build());
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_phone_update, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.inject(this, view);
		FontUtils.applyTypeface((ViewGroup) view, FontUtils
				.getTypeface(getActivity()));
		mTextBirthDay.setOnFocusChangeListener(focusListener);
		
		// The first radio button is checked as a default; populateFields may switch to the second
		// once the stored gender is read.
		RadioButton current = (RadioButton) group.getChildAt(0);
		current.setChecked(true);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	View.OnFocusChangeListener focusListener = new ProfileBirthDayFocusListener(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		populateFields();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@OnClick(R.id.btnExit)
	public void exit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// set title
		builder.setTitle(getResources().getString(R.string.title_logout));
		// set dialog message
		builder.setMessage(getResources().getString(R.string.logout_message));
		// Not cancelable, so the dialog closes only through the yes or no buttons.
		builder.setCancelable(false);
		String yes = getResources().getString(R.string.yes_dialog);
		String no = getResources().getString(R.string.no_dialog);
		builder.setPositiveButton(yes, new LogoutConfirmListener(this));
		builder.setNegativeButton(no, new DismissDialogListener(this));
		AlertDialog dialog = builder.create();
		// The window's animation and centred gravity are set on the created dialog before show.
		Window window = dialog.getWindow();
		window.getAttributes().windowAnimations = R.style.dialog_animation;
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.CENTER;
		window.setAttributes(wlp);
		// show it
		dialog.show();

	}

	private void populateFields() {
		SessionManager sessionManager = SessionManager.getInstance();
		firstName = sessionManager.getString("firstname");
		lastName = sessionManager.getString("lastname");
		gender = sessionManager.getString("gender");
		birthday = sessionManager.getString("birthday");
		// Only the part before the first T is kept, so 1990-05-12T00:00:00 becomes 1990-05-12.
		birthday = birthday.split("T")[0];
		// Stored values are shown as hints, so the fields start empty and userProfileUpdate
		// substitutes firstName and lastName when they stay empty.
		mTextName.setHint(firstName);
		mTextSurname.setHint(lastName);
		mTextBirthDay.setHint(birthday);
		// Only the exact value MALE selects the second button; any other stored value selects the
		// first.
		if (gender.equals("MALE")) {
			RadioButton current = (RadioButton) group.getChildAt(1);
			current.setChecked(true);
		} else {
			RadioButton current = (RadioButton) group.getChildAt(0);
			current.setChecked(true);
		}
		// For a Facebook login the four text fields and the first two gender buttons are disabled
		// and the update button is hidden, so userProfileUpdate cannot be reached by a click.
		if (SessionManager.getInstance().getBoolean("facebooklogin")) {
			mTextName.setKeyListener(null);
			mTextSurname.setKeyListener(null);
			mTextBirthDay.setKeyListener(null);

			mTextName.setKeyListener(null);
			mTextPassword.setKeyListener(null);
			mTextPassword.setEnabled(false);
			mTextName.setEnabled(false);
			mTextSurname.setEnabled(false);
			mTextBirthDay.setEnabled(false);
			isEditable = false;
			btnUpdate.setVisibility(View.GONE);
			RadioButton current = (RadioButton) group.getChildAt(0);
			current.setEnabled(false);
			current = (RadioButton) group.getChildAt(1);
			current.setEnabled(false);

		}
	}

	HashMap<String, String> updateParams;

	@OnClick(R.id.btnUpdate)
	public void userProfileUpdate() {
		// A new map on each click, so values from a rejected attempt do not carry over.
		updateParams = new HashMap<String, String>();
		boolean cancel = false;
		String name = mTextName.getText().toString();
		String surname = mTextSurname.getText().toString();
		String oldPassword = SessionManager.getInstance().getString("password");
		// The birthday field is refilled from the stored birthday, so text typed into it is not
		// what gets sent.
		mTextBirthDay.setText(birthday);
		String password = mTextPassword.getText().toString();
		if (TextUtils.isEmpty(name)) {
			name = firstName;
		}
		if (TextUtils.isEmpty(surname)) {
			surname = lastName;
		}
		// The password is optional: empty leaves the stored hash in place, while anything under
		// four characters, for example abc, is rejected.
		if (!TextUtils.isEmpty(password)) {
			if (password.length() < 4) {
				Logger.error("Password too short.");
				mTextPassword.setError(getString(R.string.error_pasword_length));
				cancel = true;
			} else {
				updateParams.put("password", Util.hash(password));
				mTextPassword.setError(null);
			}
		}
		// Each later check runs only if no earlier one failed, so at most one field shows an error
		// per click.
		if (!cancel) {
			if (TextUtils.isEmpty(name)) {
				Logger.error("Password was blank.");
				mTextName.setError(getString(R.string.error_name));
				cancel = true;
			} else if (name.length() < 2) {
				Logger.error("Password too short.");
				mTextName.setError(getString(R.string.error_name_size));
				cancel = true;
			} else {
				mTextName.setError(null);
			}
		}
		if (!cancel) {
			if (TextUtils.isEmpty(surname)) {
				Logger.error("Password was blank.");
				mTextSurname.setError(getString(R.string.error_surname));
				cancel = true;
			} else if (surname.length() < 2) {
				Logger.error("Password too short.");
				mTextSurname.setError(getString(R.string.error_surname_size));
				cancel = true;
			} else {
				mTextSurname.setError(null);
			}
		}
		int selectedId = group.indexOfChild(getView().findViewById(group.getCheckedRadioButtonId()));
		String selectedGender;
		// Index 0 maps to FEMALE; any other result, including -1 when no child matches, maps to
		// MALE.
		if (selectedId == 0) {
			selectedGender = "FEMALE";
		} else if (selectedId == 1) {
			selectedGender = "MALE";
		} else {
			selectedGender = "MALE";
		}
		String passwordToSave;
		// An empty password keeps the stored hash; otherwise the new one is hashed with Util.hash,
		// as on the password screen.
		if (password.isEmpty()) {
			passwordToSave = SessionManager.getInstance().getString("password");
		} else {
			passwordToSave = Util.hash(password);
		}
		if (!cancel) {
			// oldpassword carries the stored hash, and the map goes with the stored user id to the
			// host.
			updateParams.put("oldpassword", oldPassword);
			updateParams.put("email", SessionManager.getInstance().getString(
					"email"));
			updateParams.put("password", passwordToSave);
			updateParams.put("firstname", name);
			updateParams.put("lastname", surname);
			updateParams.put("gender", selectedGender);
			updateParams.put("birthday", birthday);
			String userId = SessionManager.getInstance().getString("userid");
			profileListener.updateUser(userId, updateParams);
		}
	}

	@Override
	public void onDateSelected(int year, int month, int dayOfMonth) {
		// The chosen date replaces the static birthday and the field text, and it is what the next
		// update sends.
		String date = Util.formatDate(year, month, dayOfMonth);
		birthday = date;
		mTextBirthDay.setText(date);
	}

	@Override
	public Bundle getBundle() {
		return null;
	}

}
