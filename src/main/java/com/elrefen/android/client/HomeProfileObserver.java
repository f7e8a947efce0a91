/*
 * Content observer that reloads the home activity's profile on every change notification, with
 * onChange delivered through the handler passed in.
 */
package com.elrefen.android.client;

import android.database.ContentObserver;
import android.os.Handler;

import com.elrefen.android.client.util.Logger;

final class HomeProfileObserver extends ContentObserver {

	final HomeActivity activity;

	HomeProfileObserver(final HomeActivity instance, final Handler handler) {
		super(handler);
		activity = instance;
	}

	@Override
	public final void onChange(final boolean selfChange) {
		Logger.logDebug("HomeActivity", "Profile updated");
		activity.loadProfile();
	}
}
