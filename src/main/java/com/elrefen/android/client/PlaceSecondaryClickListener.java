/*
 * Asks the place activity to confirm a phone call, using the first entry of the place's review
 * list as a String.
 */
package com.elrefen.android.client;

import android.view.View;

final class PlaceSecondaryClickListener implements View.OnClickListener {
	final PlaceActivity activity;
	
	PlaceSecondaryClickListener(PlaceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		PlaceActivity.confirmPhoneCall(this.activity, (String) this.activity.place.getReviews().get(0));
	}
}
