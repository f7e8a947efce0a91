package com.elrefen.android.client;

/** A task that refreshes the current place view. */
final class PlaceRefreshTask implements Runnable {
	final PlaceActivity activity;
	
	PlaceRefreshTask(PlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The place photos are in: the gallery can show them.
		this.activity.photosReady = true;
		
		this.activity.showPhotoGallery();
	}
}
