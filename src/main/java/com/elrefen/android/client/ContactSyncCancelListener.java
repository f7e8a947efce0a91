package com.elrefen.android.client;

import android.content.DialogInterface;

/**
 * Cancelling a contact sync progress dialog leaves the screen.
 */
final class ContactSyncCancelListener implements DialogInterface.OnCancelListener {
	final ContactSyncActivity activity;

	ContactSyncCancelListener(ContactSyncActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		// Cancelling ends the whole sync screen, not only the dialog.
		activity.finish();
	}
}
