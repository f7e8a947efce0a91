/*
 * Replaces the home screen's loading view with a friend count of zero once the profile list is
 * known to be empty.
 */
package com.elrefen.android.client;

import android.view.View;

import java.text.MessageFormat;

final class EmptyFriendListRunnable implements Runnable {

	final HomeActivity activity;

	EmptyFriendListRunnable(final HomeActivity instance) {
		activity = instance;
	}

	@Override
	public final void run() {
		// A null list is skipped, and because loadingView is set to GONE, a second run changes
		// nothing.
		if (activity.profiles != null && activity.profiles.isEmpty() && activity.loadingView.getVisibility() != View.GONE) {
			activity.loadingView.setVisibility(View.GONE);
			activity.countView.setVisibility(View.VISIBLE);
			activity.countView.setText(MessageFormat.format(activity.getResources().getString(R.string.count_friend_plu), "0"));
		}
	}
}
