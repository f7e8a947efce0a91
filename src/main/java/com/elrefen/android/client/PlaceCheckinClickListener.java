/*
 * Records the checkin tag with the tracker, then asks the place activity to show its checkin
 * input.
 */
package com.elrefen.android.client;

import android.view.View;

final class PlaceCheckinClickListener implements View.OnClickListener {
	final PlaceActivity activity;
	
	PlaceCheckinClickListener(PlaceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		FlurryTracker.setUserId("Place/Checkin");
		PlaceActivity.showCheckinInput(activity);
	}
}
