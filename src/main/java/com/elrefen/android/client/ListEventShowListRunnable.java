/*
 * Hides the event rows and shows the spinner; ListEventEmptyCheckRunnable queues it when the
 * agenda is empty, before calling loadAgenda.
 */
package com.elrefen.android.client;

import android.view.View;

final class ListEventShowListRunnable implements Runnable {
	final ListEventEmptyCheckRunnable parent;
	
	ListEventShowListRunnable(ListEventEmptyCheckRunnable parent) {
		this.parent = parent;
	}
	
    @Override
	public final void run() {
		parent.activity.rowsLayout.setVisibility(View.GONE);
		parent.activity.loadingBar.setVisibility(View.VISIBLE);
	}
}
