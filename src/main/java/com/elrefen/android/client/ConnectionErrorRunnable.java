/*
 * Shows the connection-error toast from the activity's base context, then finishes the activity,
 * so the message appears as the screen closes.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class ConnectionErrorRunnable implements Runnable {
	final ElrefenActivity activity;

	ConnectionErrorRunnable(ElrefenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Toast.makeText(this.activity.getBaseContext(), R.string.toast_error_connection, 1).show();
		this.activity.finish();
	}
}
