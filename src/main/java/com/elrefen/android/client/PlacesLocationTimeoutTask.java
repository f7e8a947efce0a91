/*
 * Fallback for when no location fix arrives in time: if the search is still open, stops the
 * timeout and updates and shows an empty result list.
 */
package com.elrefen.android.client;

import java.util.Vector;

final class PlacesLocationTimeoutTask implements Runnable {
	final PlacesSearchActivity activity;
	
	PlacesLocationTimeoutTask(PlacesSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (!activity.searchCompleted) {
			PlacesSearchActivity.cancelLocationTimeout(activity);
			activity.locationManager.removeUpdates(activity.locationListener);
			activity.onPlacesResult(new Vector());
		}
	}
}
