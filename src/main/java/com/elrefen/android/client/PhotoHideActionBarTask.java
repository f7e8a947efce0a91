/*
 * Runnable whose only step hides the zoomControls of its ViewPhotoActivity2.
 */
package com.elrefen.android.client;

final class PhotoHideActionBarTask implements Runnable {
	
	final ViewPhotoActivity2 activity;
	
	PhotoHideActionBarTask(final ViewPhotoActivity2 _viewPhotoActivity2) {
		this.activity = _viewPhotoActivity2;
	}

	@Override
	public void run() {
		activity.zoomControls.hide();
	}

}
