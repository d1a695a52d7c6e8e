/*
 * Binds the views of the RegisterPhoneFragment layout to that fragment's fields, sets click
 * listeners on its two buttons, and clears the fields again. inject looks up each view by id
 * through the Finder, casts it to the field's type and assigns it, and then gives each button a
 * listener built from this injector and the target; reset undoes only the field assignments.
 */
package com.melrelin.vdp.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.melrelin.vdp.R;

/**
 * Injector class for all the members of view group
 * You should not change this class it is auto generated
 */
public class RegisterPhoneFragment$$ViewInjector<T extends RegisterPhoneFragment> implements ButterKnife.Injector<T> {
	
	/**
	 * Each required lookup fails with the given description if the id is missing from the layout,
	 * so the layout must contain all six views and both buttons.
	 */
	@Override
	public void inject(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		target.mTextName = finder.castView(finder.findRequiredView(source, R.id.textName, "field 'mTextName'"), R.id.textName, "field 'mTextName'");
		target.mTextSurname = finder.castView(finder.findRequiredView(source, R.id.textSurname, "field 'mTextSurname'"), R.id.textSurname, "field 'mTextSurname'");
		target.mTextEmail = finder.castView(finder.findRequiredView(source, R.id.textEmail, "field 'mTextEmail'"), R.id.textEmail, "field 'mTextEmail'");
		target.mTextPassword = finder.castView(finder.findRequiredView(source, R.id.textPassword, "field 'mTextPassword'"), R.id.textPassword, "field 'mTextPassword'");
		target.mTextBirthDay = finder.castView(finder.findRequiredView(source, R.id.textBirthDay, "field 'mTextBirthDay'"), R.id.textBirthDay, "field 'mTextBirthDay'");
		target.group = finder.castView(finder.findRequiredView(source, R.id.group, "field 'group'"), R.id.group, "field 'group'");
		// The description names the fragment method the button belongs to; the listener itself
		// receives both this injector and the target fragment.
		View view1 = finder.findRequiredView(source, R.id.btnFacebookLogin, "method 'facebookLogin'");
		view1.setOnClickListener(new FacebookLoginClickListener(this, target));
		view = finder.findRequiredView(source, R.id.btnSignUp, "method 'userProfileSignUp'");
		view.setOnClickListener(new SignUpClickListener(this, target));
	}
	
	/**
	 * Only the six view fields are nulled, so the fragment holds no views after its view is
	 * destroyed; the button listeners stay on their views.
	 */
	@Override
	public void reset(T target) {
		target.mTextName = null;
		target.mTextSurname = null;
		target.mTextEmail = null;
		target.mTextPassword = null;
		target.mTextBirthDay = null;
		target.group = null;
	}
}
