package com.elrefen.android.client;

import android.util.Log;

/**
 * Applies fresh photo data; the fromCache flag picks what follows.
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
		
		activity.loadLikeData();
		activity.showPhotoIfReady();
		// Cached data disconnects the service; live data builds the tag menu.
		if (!fromCache)
			activity.initTagMenuItems();
		else
			activity.disconnectService();
		
		// Runs in both cases, clearing notifications for this photo.
		NotificationManagerHelper.getInstance().removePhotoNotifications(activity.photoId);				
	}

}
