/*
 * Runnable that hides the bottom bar and has the album show the photo at position, drawing into
 * zoomView with loadingMask and the activity.
 */
package com.elrefen.android.client;

import android.view.View;

final class PhotoLoadTask implements Runnable {
	
	final ViewPhotoActivity2 activity;
	/**
	 * An index into the album's photos, fixed when the task is built.
	 */
	private final int position;
	
	@Override
	public void run() {
		activity.bottomBar.setVisibility(View.GONE);
		activity.album.showPhoto(position, activity.zoomView, activity.loadingMask, activity);					
	}

	PhotoLoadTask(final ViewPhotoActivity2 _viewPhotoActivity2, final int _position) {
		this.activity = _viewPhotoActivity2;
		this.position = _position;
	}

}
