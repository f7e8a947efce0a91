/*
 * Sends the last known location to the service, with latitude and longitude narrowed to float. It
 * needs a non-null last location; a remote failure is only logged.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

/** A task for performing a nearby places search. */
final class PlacesNearbySearchTask implements Runnable {
	final PlacesSearchActivity activity;
	
	PlacesNearbySearchTask(PlacesSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			activity.serviceBinder.updateLocation((float)activity.lastLocation.getLatitude(), (float)activity.lastLocation.getLongitude());
		} catch (RemoteException e) {
			Log.e("PlacesSearchActivity", "Remote Exception", e);
		}
	}
}
