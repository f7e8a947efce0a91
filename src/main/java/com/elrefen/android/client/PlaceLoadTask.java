package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

/** A runnable for loading the current place. */
final class PlaceLoadTask implements Runnable {
	final PlaceActivity activity;
	
	PlaceLoadTask(PlaceActivity activity) {
		this.activity = activity;
	}

	/** Requests the place details and, if not yet loaded, its photos. */
	@Override
	public final void run() {
		try {
			activity.serviceBinder.loadPlace(activity.placeId);
			// Photos are requested only once, first ten, while details are requested on every run.
			if (!activity.photosReady) {
				activity.serviceBinder.loadPagePhotos(activity.placeId, 0, 10);
			}
		} catch (RemoteException e) {
			Log.e(PlaceActivity.logTag, "Remote Exception", e);
			e.printStackTrace();
		}
	}
}
