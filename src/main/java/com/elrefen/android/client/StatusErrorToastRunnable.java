/*
 * Shows a long toast with the status error message, wrapped as a Runnable that can be posted.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class StatusErrorToastRunnable implements Runnable {

	final HomeActivity activity;

	StatusErrorToastRunnable(final HomeActivity instance) {
		activity = instance;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, R.string.toast_error_status, Toast.LENGTH_LONG).show();
	}

}
