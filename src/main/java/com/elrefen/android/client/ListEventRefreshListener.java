package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;
import android.view.View;

/**
 * The refresh button hides the empty notice and the rows, then asks the service for events again.
 */
final class ListEventRefreshListener implements View.OnClickListener {
	final ListEventActivity activity;
		
	ListEventRefreshListener(ListEventActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public final void onClick(View v) {
		try {
		    // This only queues the UI change; loadAgenda may start before the views are actually
		    // hidden.
		    activity.runOnUiThread(new ListEventHideEmptyRunnable(this));
			
			activity.serviceBinder.loadAgenda(null);
		} catch (RemoteException e) {
			Log.e("ListEventActivity", "Remote Exception Error", e);
		}		
	}	
}
