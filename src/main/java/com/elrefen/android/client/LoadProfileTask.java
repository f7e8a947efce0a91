/*
 * Fills the photo selection screen from a cached full profile of the activity's user. A cached
 * profile with no albums triggers a service request for the first albums instead of a refresh. No
 * cached profile leaves the activity untouched.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

import com.elrefen.android.client.data.FullProfile;

final class LoadProfileTask implements Runnable {
	final PhotoSelectionActivity activity;
	
	LoadProfileTask(PhotoSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			FullProfile aux = ElrefenDataManager.getFullProfile(activity.userId);
			if (aux != null) {
				// Asks the service for page 0 with up to 10 albums, which arrive later.
				if (aux.albums.isEmpty()) {
					activity.serviceBinder.loadAlbums(activity.userId, 0, 10);
				} else {
					activity.fullProfile = aux;
					activity.albums = activity.fullProfile.albums;
					// The completeness flag is copied so the screen knows whether more albums can
					// be requested.
					activity.albumsComplete = activity.fullProfile.isAlbumsComplete();
					activity.refreshAlbums();
				}
			}
		} catch (RemoteException e) {
			Log.e("PhotoSelectionActivity", "Remote Exception", e);
			e.printStackTrace();
		}
	}
}
