/*
 * Runnable that stores a copy of photoId in tagsPhotoId and asks the service for the photo's tags
 * only while photo details are not yet loaded. A RemoteException logs and finishes the activity.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class PhotoTagsSaveTask implements Runnable {
	
	final ViewPhotoActivity2 activity;
	
	PhotoTagsSaveTask(final ViewPhotoActivity2 _viewPhotoActivity2) {
		this.activity = _viewPhotoActivity2;
	}

	@Override
	public void run() {
		try {
			activity.tagsPhotoId = new String(activity.photoId);
			if (!activity.photoDetailsLoaded)
				activity.serviceBinder.fetchPhotoTags(activity.photoId);
		} catch (RemoteException e) {
			Log.e("TTI/viewPhoto", "Couldn't get tags");
			activity.finish();
		}
	}

}
