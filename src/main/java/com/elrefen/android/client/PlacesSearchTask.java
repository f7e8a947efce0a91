/*
 * Asks the service for places matching the current search term near the last location. Without a
 * last location, it sends 0f, 0f as coordinates. A remote failure is only logged.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

/** A task for performing a places search. */
final class PlacesSearchTask implements Runnable {
	final PlacesSearchActivity activity;
	
	PlacesSearchTask(PlacesSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			if (activity.lastLocation!=null) {
				activity.serviceBinder.requestPlaceSearch(activity.searchTerm, (float)activity.lastLocation.getLatitude(), (float)activity.lastLocation.getLongitude());
			} else {
				activity.serviceBinder.requestPlaceSearch(activity.searchTerm, 0f, 0f);
			}
		} catch (RemoteException e) {
			Log.e("PlacesSearchActivity", "Remote Exception", e);
			e.printStackTrace();
		}
	}
}
