/*
 * Runnable that shows the error_like text as a long toast. It changes no state in the activity.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class PhotoLikeErrorTask implements Runnable {
	
	final ViewPhotoActivity2 activity;
	
	PhotoLikeErrorTask(final ViewPhotoActivity2 _viewPhotoActivity2) {
		this.activity = _viewPhotoActivity2;
	}

	@Override
	public void run() {
		Toast.makeText(activity, R.string.error_like, Toast.LENGTH_LONG).show();
	}

}
