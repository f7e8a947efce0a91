/*
 * Disables the places button, logs an analytics event and starts PlacesSearchActivity;
 * SearchClickListener posts it with a short delay.
 */
package com.elrefen.android.client;

import android.content.Intent;

final class OpenPlaceSearchRunnable implements Runnable {

	final SearchClickListener clickListener;

	OpenPlaceSearchRunnable(final SearchClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void run() {
		// Disabling the button first keeps a second tap from starting another search screen.
		clickListener.activity.placesButton.setClickable(false);
		FlurryTracker.logEvent("Home/SearchPlace");
		clickListener.activity.startActivity(new Intent(clickListener.activity, PlacesSearchActivity.class));
	}
}
