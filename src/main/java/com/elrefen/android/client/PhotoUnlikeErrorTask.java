/*
 * Runnable that shows the error_like text as a long toast, the same message shown when a like
 * fails.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class PhotoUnlikeErrorTask implements Runnable {

	final ViewPhotoActivity2 activity;
	
	PhotoUnlikeErrorTask(final ViewPhotoActivity2 _viewPhotoActivity2) {
		this.activity = _viewPhotoActivity2;
	}

	@Override
	public void run() {
		 Toast.makeText(activity, R.string.error_like, Toast.LENGTH_LONG).show();
	}

}
