/*
 * Runnable that PhotoTagsLoadShowTask posts to make the activity's loadingBar visible on the UI
 * thread.
 */
package com.elrefen.android.client;

import android.view.View;

final class PhotoTagsShowLoaderTask implements Runnable {
	
	final PhotoTagsLoadShowTask loadShowTask;
	
	PhotoTagsShowLoaderTask(final PhotoTagsLoadShowTask _photoTagsLoadShowTask) {
		this.loadShowTask = _photoTagsLoadShowTask;
	}

	@Override
	public void run() {
		loadShowTask.activity.loadingBar.setVisibility(View.VISIBLE);
	}

}
