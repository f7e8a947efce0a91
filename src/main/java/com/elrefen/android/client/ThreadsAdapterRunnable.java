package com.elrefen.android.client;

import android.view.View;

import com.elrefen.android.client.adapter.MessageThreadAdapter;

/**
 * Shows the threads list and sets up or refreshes its adapter for the current mode.
 */
final class ThreadsAdapterRunnable implements Runnable {
	final MessagesThreadsActivity activity;
		
	ThreadsAdapterRunnable(MessagesThreadsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
	    // show the list view and compose button
		activity.threadsList.setVisibility(View.VISIBLE);
		activity.newMessageButton.setVisibility(View.VISIBLE);
		activity.loadingBar.setVisibility(View.GONE);
		
		// The header and footer are added only once, together with the adapter, so they never
		// repeat.
		if (activity.dataSource == null) {
	        // create the adapter
	        activity.dataSource = new MessageThreadAdapter(activity,
	        		activity.getCurrentList());

			activity.updateAlbumCountView(activity.numberOfPages, false);

		    // add the header and footer first
	        activity.threadsList.addHeaderView(activity.headerView);
	        activity.threadsList.addFooterView(activity.albumCountView);
			
			// add the new adapter to the list of threads
			activity.threadsList.setAdapter(activity.dataSource);
			
			// refresh everything
			activity.threadsList.setVisibility(View.VISIBLE);
		} else {
	        // then only refresh
			activity.updateAlbumCountView(activity.numberOfPages, false);

			// The current list may change when the mode changes, so the adapter is given it again
			// before the notify.
			activity.dataSource.setThreads(activity.getCurrentList());
			activity.dataSource.notifyDataSetChanged();
		}		
	}	
}
