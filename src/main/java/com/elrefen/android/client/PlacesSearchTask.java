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
			// Without a known location the search sends 0,0 as coordinates.
			if (activity.lastLocation!=null) {
				activity.serviceBinder.setScale(activity.searchTerm, (int)activity.lastLocation.getLatitude(), (int)activity.lastLocation.getLongitude());
			} else {
				activity.serviceBinder.setScale(activity.searchTerm, 0, 0);
			}
		} catch (RemoteException e) {
			Log.e("PlacesSearchActivity", "Remote Exception", e);
			e.printStackTrace();
		}
	}
}
