/*
 * Runnable that PhotoTagsUploadTask posts to hide the bottom bar. It reaches the activity through
 * the upload task and then its load task.
 */
package com.elrefen.android.client;

import android.view.View;

final class PhotoTagsUploadHideTask implements Runnable {

	final PhotoTagsUploadTask uploadTask;
	
	PhotoTagsUploadHideTask(final PhotoTagsUploadTask _photoTagsUploadTask) {
		this.uploadTask = _photoTagsUploadTask;
	}

	@Override
	public void run() {
		uploadTask.loadTask.activity.bottomBar.setVisibility(View.GONE);
	}
}
