package com.elrefen.android.client;

import android.graphics.drawable.AnimationDrawable;

/**
 * After an error: the progress dialog and the sync animation stop.
 */
final class ContactSyncRunnable implements Runnable {
	final ContactSyncActivity activity;

	ContactSyncRunnable(ContactSyncActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The cast below holds only while the image's background is an AnimationDrawable.
		activity.dismissProgress();
		((AnimationDrawable) activity.syncProgressImage.getBackground()).stop();
	}
}
