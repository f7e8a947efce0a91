/*
 * Runnable that opens the tags dialog at once if photo details are loaded, and otherwise only sets
 * tagsDialogPending.
 */
package com.elrefen.android.client;

final class PhotoTagsResumeTask implements Runnable {
	
	final ViewPhotoActivity2 activity;
	
	PhotoTagsResumeTask(final ViewPhotoActivity2 _viewPhotoActivity2) {
		this.activity = _viewPhotoActivity2;
	}

	@Override
	public void run() {
		if (activity.photoDetailsLoaded){
			// Forwarded only while tracking is started.
			FlurryTracker.setUserId("Photos/Tags");
			activity.showTagsDialog(activity.photoData);
		}
		else
			activity.tagsDialogPending = true;
	}

}
