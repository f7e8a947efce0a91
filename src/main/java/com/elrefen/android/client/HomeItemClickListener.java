/*
 * Feed tap handler that logs an analytics event and opens ProfileActivity for the profile of the
 * tapped feed item.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.widget.AdapterView;

final class HomeItemClickListener implements AdapterView.OnItemClickListener {

	final HomeActivity activity;

	HomeItemClickListener(final HomeActivity instance) {
		activity = instance;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final android.view.View v, final int position, final long id) {
		// Taps at positions outside feedItems, or on null entries, are ignored.
		if (position >= 0 && position < activity.feedItems.size()) {
			if (activity.feedItems.get(position) != null) {
				FlurryTracker.logEvent("Home/OpenProfile");
				Intent intent = new Intent(activity, ProfileActivity.class);
				intent.putExtra("uid", activity.feedItems.get(position).profile.getUid());
				activity.startActivity(intent);
			}
		}
	}

}
