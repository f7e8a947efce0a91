/*
 * Click handler that passes "Profile/Photos" to FlurryTracker.setUserId, then switches the profile
 * screen to its albums tab.
 */
package com.elrefen.android.client;

import android.view.View;

final class ProfilePhotosClickListener implements View.OnClickListener {

	final ProfileActivity activity;

	ProfilePhotosClickListener(final ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		FlurryTracker.setUserId("Profile/Photos");
		ProfileActivity.openAlbumsTab(activity);
	}
}
