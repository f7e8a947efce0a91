/*
 * Starts the threads screen: queues the filter toggle sync, and on first load shows the spinner
 * and requests threads.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class ThreadsLoadRunnable implements Runnable {
	final MessagesThreadsActivity activity;
		
	ThreadsLoadRunnable(MessagesThreadsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			activity.runOnUiThread(new ThreadsFilterCheckRunnable(this));

			// A loaded screen only resyncs the toggles; otherwise buttons are disabled and page 0
			// of 10 threads in the current mode is requested.
			if(!activity.loaded) {
				activity.runOnUiThread(new ThreadsEmptyViewRunnable(this));
				activity.disableAllButtons();
				// service will load the first page of threads
				activity.serviceBinder.loadMessageThreads(0, 10, activity.mode);
			}
			
		} catch (RemoteException e) {
            Log.e("MessagesThreadsActivity", "Remote Exception", e);
		}
	}	
}
