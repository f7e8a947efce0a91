/*
 * Click handler that passes "Profile/Wall" to FlurryTracker.setUserId, then switches the profile
 * screen to its wall tab.
 */
package com.elrefen.android.client;

import android.view.View;

final class ProfileWallClickListener implements View.OnClickListener {

	final ProfileActivity activity;

	ProfileWallClickListener(final ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		FlurryTracker.setUserId("Profile/Wall");
		ProfileActivity.openWallTab(activity);
	}
}
