/*
 * Click handler that passes the label "Profile/Info" to FlurryTracker.setUserId, then switches the
 * profile screen to its info tab.
 */
package com.elrefen.android.client;

import android.view.View;

final class ProfileInfoClickListener implements View.OnClickListener {

	final ProfileActivity activity;

	ProfileInfoClickListener(final ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		FlurryTracker.setUserId("Profile/Info");
		ProfileActivity.openInfoTab(activity);
	}
}
