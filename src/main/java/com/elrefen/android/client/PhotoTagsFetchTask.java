/*
 * Runnable that asks the service for a photo's tags. It skips loading the single photo only when
 * the photo exists, has distinct 100 and 500 URLs, and was opened from a place. A RemoteException
 * logs and finishes the activity.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class PhotoTagsFetchTask implements Runnable {
	
	final ViewPhotoActivity2 activity;
	
	PhotoTagsFetchTask(final ViewPhotoActivity2 _viewPhotoActivity2) {
		this.activity = _viewPhotoActivity2;
	}

	@Override
	public void run() {
		try {
			// Keeps a separate copy of the id whose tags are being fetched.
			activity.tagsPhotoId = new String(activity.photoId);
			activity.prepareTagsLoading();
			activity.serviceBinder.fetchPhotoTags(activity.photoId);
			
			if (activity.photo != null && !activity.photo.photoUrl100.equals(activity.photo.photoUrl500) && activity.fromPlace)
				activity.runOnUiThread(new PhotoTagsHideTask(this));
			else
			{
				// Only this one photo is loaded, with the last flag true; the album-wide upload
				// passes false.
				String [] photosToUpload = {activity.photoId};
				activity.showLoadingTagsDialog();
				activity.serviceBinder.loadPhotos(photosToUpload, activity.albumId, activity.ownerProfile.getUid(), true);
			}
		} catch (RemoteException e) {
			Log.e("TTI/viewPhoto", "Couldn't get tags");
			activity.finish();
		}
	}

}
