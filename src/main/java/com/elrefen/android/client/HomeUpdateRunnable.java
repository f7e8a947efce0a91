/*
 * Runnable that re-enables the home activity's menu items when it runs.
 */
package com.elrefen.android.client;

final class HomeUpdateRunnable implements Runnable {

	final HomeActivity activity;

	HomeUpdateRunnable(final HomeActivity instance) {
		activity = instance;
	}

	@Override
	public final void run() {
		activity.enableMenuItems();
	}

}
