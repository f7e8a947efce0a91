/*
 * Shows a long toast: the sent message when success is true, and the SMS error string otherwise.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class SmsResultToastRunnable implements Runnable {

	final ElrefenActivity activity;
	private final boolean success;

	SmsResultToastRunnable(final ElrefenActivity instance, final boolean rslt) {
		activity = instance;
		success = rslt;
	}

	@Override
	public final void run() {
		if (success) {
			Toast.makeText(activity, R.string.msg_sent, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity, R.string.toast_error_sms, Toast.LENGTH_LONG).show();
		}

	}

}
