/*
 * Runnable that shows the photo if ready and then opens the likers dialog for the activity's
 * current photoData.
 */
package com.elrefen.android.client;

final class PhotoRefreshLikesTask implements Runnable {
	
	final ViewPhotoActivity2 activity;
	
	PhotoRefreshLikesTask(final ViewPhotoActivity2 _viewPhotoActivity2) {
		this.activity = _viewPhotoActivity2;
	}

	@Override
	public void run() {
		activity.showPhotoIfReady();
		activity.showLikersDialog(activity.photoData);		
	}

}
