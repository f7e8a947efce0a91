/*
 * Runnable that hides the activity's loadingBar with GONE, so the bar takes no layout space.
 */
package com.elrefen.android.client;

import android.view.View;

final class PhotoProgressHideTask implements Runnable {
	
	final ViewPhotoActivity2 activity;
	
	PhotoProgressHideTask(final ViewPhotoActivity2 _viewPhotoActivity2) {
		this.activity = _viewPhotoActivity2;
	}

	@Override
	public void run() {
		activity.loadingBar.setVisibility(View.GONE);
	}

}
