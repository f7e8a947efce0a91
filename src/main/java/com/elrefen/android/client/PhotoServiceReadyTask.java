package com.elrefen.android.client;

import android.util.Log;

/**
 * Logs readiness and builds the tag menu on the UI thread.
 */
final class PhotoServiceReadyTask implements Runnable {
	
	final PhotoDataLoadTask loadTask;
	
	PhotoServiceReadyTask(final PhotoDataLoadTask _photoDataLoadTask) {
		this.loadTask = _photoDataLoadTask;
	}

	@Override
	public void run() {
		Log.d("TTI/viewPhoto", "service Ready");
		// The photo opened from its album is shown, with the album's gallery
		loadTask.activity.onItemChanged(loadTask.activity.photo, true);
		loadTask.activity.disconnectService();
	}

}
