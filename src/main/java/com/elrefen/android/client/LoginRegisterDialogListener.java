/*
 * Starts RegisterWebViewActivity when any button of its dialog is pressed, because buttonId is not
 * checked.
 */
package com.elrefen.android.client;

import android.content.DialogInterface;
import android.content.Intent;

final class LoginRegisterDialogListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;
	
	LoginRegisterDialogListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface v, int buttonId) {
		activity.startActivity(new Intent(activity.getBaseContext(), RegisterWebViewActivity.class));
	}
}
