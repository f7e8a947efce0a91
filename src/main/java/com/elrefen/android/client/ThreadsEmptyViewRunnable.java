/*
 * Queued by ThreadsLoadRunnable before the first threads load: shows the spinner and hides the
 * compose button, which ThreadsAdapterRunnable shows again.
 */
package com.elrefen.android.client;

import android.view.View;

final class ThreadsEmptyViewRunnable implements Runnable {
	final ThreadsLoadRunnable parent;	

	ThreadsEmptyViewRunnable(ThreadsLoadRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public final void run() {
		// show loading and hide the compose button
		parent.activity.loadingBar.setVisibility(View.VISIBLE);
		parent.activity.newMessageButton.setVisibility(View.GONE);
	}
}
