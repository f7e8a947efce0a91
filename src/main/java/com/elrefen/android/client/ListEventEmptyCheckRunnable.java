package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

/**
 * Loads events only when none are present; a null list counts as empty.
 */
final class ListEventEmptyCheckRunnable implements Runnable {
	final ListEventActivity activity;
	
	ListEventEmptyCheckRunnable(ListEventActivity activity) {
		this.activity = activity;
	}
	
    @Override
	public final void run() {
		try {
			if (activity.events == null || activity.events.isEmpty()) {
				// This only queues the UI change, so loadAgenda may begin before the spinner is
				// visible.
				activity.runOnUiThread(new ListEventShowListRunnable(this));
							
				activity.serviceBinder.loadAgenda(null);
			}
		} catch (RemoteException e) {
			Log.e("ListEventActivity", "Remote Exception Error", e);
		}
	}
}
