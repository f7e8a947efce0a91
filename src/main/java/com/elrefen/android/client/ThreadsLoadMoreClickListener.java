/*
 * Requests the next page of threads for the current mode when the footer count view is clicked,
 * turning off its clicks and all buttons.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;
import android.view.View;

final class ThreadsLoadMoreClickListener implements View.OnClickListener {
	final MessagesThreadsActivity activity;
		
	ThreadsLoadMoreClickListener(MessagesThreadsActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
        try {
        	activity.albumCountView.setClickable(false);
            // With 35 threads in the current list, 35 / 10 gives page 2, matching the page size of
            // 10 passed below.
            final int page = activity.getCurrentList().size() / 10;

            activity.serviceBinder.loadMessageThreads(page, 10, activity.mode);
            
            activity.disableAllButtons();
        } catch (RemoteException e) {
            Log.e("MessagesThreadsActivity", "", e);
            e.printStackTrace();
        }		
	}
}
