/*
 * Runnable that PhotoDataLoadTask posts to workerThread. It collects every photo id in the current
 * album, hides the bottom bar, shows the loading dialog and asks the service to load all the ids
 * for the album owner. A RemoteException is only logged, and the activity stays open.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

import com.elrefen.android.client.data.Photo;

final class PhotoTagsUploadTask implements Runnable {
	
	final PhotoDataLoadTask loadTask;
	
	PhotoTagsUploadTask(final PhotoDataLoadTask _photoDataLoadTask) {
		this.loadTask = _photoDataLoadTask;
	}

	@Override
	public void run() {
		try {
			
			String[] photos = new String[loadTask.activity.album.photos.size()];
            for (int i = 0; i < photos.length; i++) {
                // Each element is cast to Photo. For an album of 3 photos, the array holds their 3
                // idPhoto values in album order.
                photos[i] = ((Photo) loadTask.activity.album.photos.get(i)).idPhoto;
            }
            
            loadTask.activity.runOnUiThread(new PhotoTagsUploadHideTask(this));
            
            loadTask.activity.showLoadingTagsDialog();
            loadTask.activity.serviceBinder.loadPhotos(photos, loadTask.activity.albumId, loadTask.activity.ownerProfile.getUid(), false);
		} catch (RemoteException e) {
			Log.e("TTI/viewPhoto", "Remote Exception", e);
		}
	}

}
