/*
 * Runnable that PhotoTagsLoadTask posts to make the activity's loadingBar visible on the UI
 * thread.
 */
package com.elrefen.android.client;

import android.view.View;

final class PhotoTagsShowTask implements Runnable {
	
	final PhotoTagsLoadTask loader;
	
	PhotoTagsShowTask(final PhotoTagsLoadTask _photoTagsLoadTask) {
		this.loader = _photoTagsLoadTask;
	}

	@Override
	public void run() {
		loader.activity.loadingBar.setVisibility(View.VISIBLE);
	}

}
