/*
 * Runnable that PhotoDataLoadTask posts to the UI thread once it finds the photo in an ordinary
 * album. It logs and then disconnects the activity's service.
 */
package com.elrefen.android.client;

import android.util.Log;

final class PhotoServiceReadyNotifier implements Runnable {

	final PhotoDataLoadTask loadTask;
	
	PhotoServiceReadyNotifier(final PhotoDataLoadTask _photoDataLoadTask) {
		this.loadTask = _photoDataLoadTask;
	}

	@Override
	public void run() {
		Log.d("TTI/viewPhoto", "service Ready");
		loadTask.activity.disconnectService();
	}

}
