package com.elrefen.android.client;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the login button only while both the login and password fields hold text.
 */
final class LoginFieldsTextWatcher implements TextWatcher {
	final LoginActivity activity;
	
	LoginFieldsTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}
	
    @Override
	public final void afterTextChanged(Editable edt) {
		// ignore, we don't need anything to be done
	}

    @Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// ignore, we don't need anything to be done
	}

    @Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Both fields are read again on every change, so an edit in either field updates the
		// button.
		activity.loginButton.setEnabled(activity.loginField.getText().length() > 0
				&& activity.passwordField.getText().length() > 0);
	}
}
