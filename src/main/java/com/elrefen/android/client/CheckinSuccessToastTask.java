package com.elrefen.android.client;

import android.widget.Toast;

/** A task that notifies of successfull checkin. */
final class CheckinSuccessToastTask implements Runnable {

	/** The place activity. */
	final PlaceActivity activity;
	
	/** Creates a new task for showing the success toast. */
	CheckinSuccessToastTask(PlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Toast.makeText(this.activity, R.string.checkin_success, Toast.LENGTH_LONG).show();
	}

}
