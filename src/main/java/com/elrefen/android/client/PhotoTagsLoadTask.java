/*
 * Runnable that has the loading bar shown on the UI thread and asks the service for the photo's
 * comment page with arguments 0 and 10. A RemoteException logs and finishes the activity.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class PhotoTagsLoadTask implements Runnable {
	
	final ViewPhotoActivity2 activity;
	
	PhotoTagsLoadTask(final ViewPhotoActivity2 _viewPhotoActivity2) {
		this.activity = _viewPhotoActivity2;
	}

	@Override
	public void run() {
		try {
			activity.runOnUiThread(new PhotoTagsShowTask(this));
			
			activity.serviceBinder.loadPhotoCommentPage(activity.photoId, 0, 10);
		} catch (RemoteException e) {
			Log.e("TTI/viewPhoto", "Couldn't get tags", e);
			activity.finish();
		}
	}

}
