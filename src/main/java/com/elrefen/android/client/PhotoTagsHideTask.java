/*
 * Runnable that PhotoTagsFetchTask posts to hide the activity's loadingBar on the UI thread when
 * no photo load is needed.
 */
package com.elrefen.android.client;

import android.view.View;

final class PhotoTagsHideTask implements Runnable {

	final PhotoTagsFetchTask task;
	
	PhotoTagsHideTask(final PhotoTagsFetchTask _photoTagsFetchTask) {
		this.task = _photoTagsFetchTask;
	}

	@Override
	public void run() {
		task.activity.loadingBar.setVisibility(View.GONE);
	}
}
