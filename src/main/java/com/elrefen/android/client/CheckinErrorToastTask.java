/*
 * Shows the checkin error message as a long toast over the place activity when run.
 */
package com.elrefen.android.client;

import android.widget.Toast;

/** A task that notifies a checkin failure. */
final class CheckinErrorToastTask implements Runnable {
	final PlaceActivity activity;
	
	CheckinErrorToastTask(PlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Toast.makeText(this.activity, R.string.checkin_error, Toast.LENGTH_LONG).show();
	}
}
