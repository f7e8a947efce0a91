/*
 * Handles cancelling the search dialog: clears the search term, cancels the location timeout,
 * dismisses the progress dialog and stops location updates.
 */
package com.elrefen.android.client;

import android.content.DialogInterface;

final class PlacesSearchCancelListener implements DialogInterface.OnCancelListener {
	final PlacesSearchActivity activity;
	
	PlacesSearchCancelListener(PlacesSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.searchTerm = "";
		PlacesSearchActivity.cancelLocationTimeout(activity);
		PlacesSearchActivity.dismissProgress(activity);
		activity.locationManager.removeUpdates(activity.locationListener);
	}
}
