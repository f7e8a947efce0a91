package com.elrefen.android.client;

import android.util.Log;

/**
 * Applies fresh photo data, cached or live, and updates the bottom bar.
 */
final class PhotoDataUpdateTask implements Runnable {
	
	final ViewPhotoActivity2 activity;
	private final boolean fromCache;
	
	PhotoDataUpdateTask(final ViewPhotoActivity2 _viewPhotoActivity2, final boolean _fromCache) {
		this.activity = _viewPhotoActivity2;
		this.fromCache = _fromCache;
	}

	@Override
	public void run() {
		Log.d("TTI/viewPhoto", "onApiUpdatePhotoData");
		
		activity.photoReady = true;
		activity.showPhotoIfReady();
		// Cached or live, the bottom bar is updated for the photo.
		activity.disconnectService();
		
		// Runs in both cases, clearing notifications for this photo.
		NotificationManagerHelper.getInstance().removePhotoNotifications(activity.photoId);				
	}

}
