/*
 * Asks the service to load likers of photoRef.idPhoto only while the likers list is empty, so a
 * screen that already holds likers does not request them again.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class LikerPhotoLoader implements Runnable {
	final LikerPhotoActivity activity;
	
	LikerPhotoLoader(LikerPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {		
		try {
			if (activity.likers.size() <= 0)
				activity.serviceBinder.loadPhotoLikers(
						activity.photoRef.idPhoto);
		} catch (RemoteException e) {
			Log.e("TTI/LikerPhotoActivity", e.getMessage());
		}
	}
	
}
