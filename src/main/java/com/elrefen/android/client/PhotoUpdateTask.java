/*
 * Runnable that opens the likers dialog for the current photoData without the readiness check that
 * PhotoRefreshLikesTask makes.
 */
package com.elrefen.android.client;

final class PhotoUpdateTask implements Runnable {
	
	final ViewPhotoActivity2 activity;
	
	PhotoUpdateTask(final ViewPhotoActivity2 _viewPhotoActivity2) {
		this.activity = _viewPhotoActivity2;
	}

	@Override
	public void run() {
		activity.showLikersDialog(activity.photoData);
	}

}
