/*
 * Queued by ListEventRefreshListener before a new agenda load: hides the no-events panel and the
 * rows, and shows the spinner until ListEventUpdateRunnable rebuilds them.
 */
package com.elrefen.android.client;

import android.view.View;
import android.widget.LinearLayout;

final class ListEventHideEmptyRunnable implements Runnable {
	final ListEventRefreshListener parent;
	
	ListEventHideEmptyRunnable(ListEventRefreshListener parent) {
		this.parent = parent;
	}
	
    @Override
	public final void run() {
		((LinearLayout) parent.activity.findViewById(R.id.no_events)).setVisibility(View.GONE);		        			
		parent.activity.rowsLayout.setVisibility(View.GONE);
		parent.activity.loadingBar.setVisibility(View.VISIBLE);
	}	
}
