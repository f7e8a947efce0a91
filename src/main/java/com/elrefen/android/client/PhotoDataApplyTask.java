/*
 * Runnable that applies a loaded PhotoData to the activity. It ends tags loading, shows the photo
 * if it is ready, and then opens the tags dialog for the given data.
 */
package com.elrefen.android.client;

import com.elrefen.android.client.data.PhotoData;

final class PhotoDataApplyTask implements Runnable {
	
	final ViewPhotoActivity2 activity;
	private final PhotoData photoData;
	
	PhotoDataApplyTask(final ViewPhotoActivity2 _viewPhotoActivity2, final PhotoData _photoData) {
		this.activity = _viewPhotoActivity2;
		this.photoData = _photoData;
	}

	@Override
	public void run() {
		activity.finishTagsLoading();
		
        activity.showPhotoIfReady();
		activity.showTagsDialog(photoData);		
	}

}
