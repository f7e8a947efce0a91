/*
 * Opens the map preview screen for the address captured when the listener was built, passed as the
 * "address" extra.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

final class PlaceAddressClickListener implements View.OnClickListener {
	final PlaceActivity activity;
	private final String address;
	
	PlaceAddressClickListener(PlaceActivity activity, String address) {
		this.activity = activity;
		this.address = address;
	}
	
	@Override
	public final void onClick(View v) {
		Intent newActivity = new Intent(activity, PreviewMapActivity.class);
		newActivity.putExtra("address", address);
		activity.startActivity(newActivity);
	}
}
