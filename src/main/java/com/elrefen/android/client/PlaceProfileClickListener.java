/*
 * Opens the profile screen for the user id captured at construction, passed under the "uid" extra.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

final class PlaceProfileClickListener implements View.OnClickListener {
	final PlaceActivity activity;
	private final long userId;
	
	PlaceProfileClickListener(PlaceActivity activity, long userId) {
		this.activity = activity;
		this.userId = userId;
	}
	
	@Override
	public final void onClick(View v) {
		Intent newActivity = new Intent(this.activity, ProfileActivity.class);
		newActivity.putExtra("uid", userId);
		this.activity.startActivity(newActivity);
	}
}
