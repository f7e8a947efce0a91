/*
 * Runnable whose only step calls toggleControls on its ViewPhotoActivity2.
 */
package com.elrefen.android.client;

final class PhotoActivityRefreshTask implements Runnable {
	
	final ViewPhotoActivity2 activity;
	
	PhotoActivityRefreshTask(final ViewPhotoActivity2 _viewPhotoActivity2) {
		this.activity = _viewPhotoActivity2;
	}

	@Override
	public void run() {
		activity.toggleControls();
	}

}
