/*
 * Runnable that shows a long toast with the status error message from string resources.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class ShareStatusErrorToastRunnable implements Runnable {
	
	final ShareActivity activity;

	ShareStatusErrorToastRunnable(final ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, R.string.toast_error_status, Toast.LENGTH_LONG).show();
	}
}
