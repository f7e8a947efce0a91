/*
 * Shows a long toast saying the status changed, wrapped as a Runnable that can be posted.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class StatusChangedToastRunnable implements Runnable {

	final HomeActivity activity;

	StatusChangedToastRunnable(final HomeActivity instance) {
		activity = instance;
	}

	@Override
	public final void run() {
		Toast.makeText(activity, R.string.status_changed, Toast.LENGTH_LONG).show();
	}

}
