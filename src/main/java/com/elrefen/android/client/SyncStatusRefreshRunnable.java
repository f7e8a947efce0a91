package com.elrefen.android.client;

/**
 * Runs the work of the contact sync screen's current stage (first the status check).
 */
final class SyncStatusRefreshRunnable implements Runnable {
	final ContactSyncActivity activity;

	SyncStatusRefreshRunnable(ContactSyncActivity activity) {
		this.activity = activity;
	}

	/**
	 * Holds the activity until it runs, and only calls disconnectService on it.
	 */
	@Override
	public final void run() {
		activity.disconnectService();
	}
}
