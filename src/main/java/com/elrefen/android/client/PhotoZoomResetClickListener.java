/*
 * Click listener that resets the view: it cancels the pending hide of the controls, zooms to 1.05
 * about the center (0.5, 0.5), clears the pan and schedules the hide again.
 */
package com.elrefen.android.client;

import android.view.View;

final class PhotoZoomResetClickListener implements View.OnClickListener {
	
	final ViewPhotoActivity2 activity;
	
	PhotoZoomResetClickListener(final ViewPhotoActivity2 _viewPhotoActivity2) {
		this.activity = _viewPhotoActivity2;
	}

	public void onClick (View v)
	{
		activity.uiHandler.removeCallbacks (activity.hideControlsTask);
		activity.zoomState.zoomTo(1.05f, 0.5f, 0.5f);
		activity.zoomState.setPan(0.0f, 0.0f);
		activity.scheduleHideControls();
	}

}
