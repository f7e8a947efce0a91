/*
 * Shows the no-connectivity message as a toast on the activity when run; unlike
 * ConnectionErrorRunnable, it leaves the activity open.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class NoConnectivityRunnable implements Runnable {
	final ElrefenActivity activity;

	NoConnectivityRunnable(ElrefenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Toast.makeText(this.activity, this.activity.getString(R.string.has_no_connectivity), 1).show();
	}
}
