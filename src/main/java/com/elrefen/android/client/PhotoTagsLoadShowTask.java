/*
 * Runnable that prepares tags loading, has the loading bar shown on the UI thread, marks the tags
 * dialog as pending and asks the service for the photo's tags. A RemoteException logs and finishes
 * the activity.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class PhotoTagsLoadShowTask implements Runnable {
	
	final ViewPhotoActivity2 activity;
	
	PhotoTagsLoadShowTask(final ViewPhotoActivity2 _viewPhotoActivity2) {
		this.activity = _viewPhotoActivity2;
	}

	@Override
	public void run() {
		try {
			activity.prepareTagsLoading();
			activity.runOnUiThread(new PhotoTagsShowLoaderTask(this));
			
			activity.tagsDialogPending = true;
			activity.serviceBinder.fetchPhotoTags(activity.photoId);
		} catch (RemoteException e) {
			Log.e("TTI/viewPhoto", "Couldn't get tags", e);
			activity.finish();
		}
	}

}
