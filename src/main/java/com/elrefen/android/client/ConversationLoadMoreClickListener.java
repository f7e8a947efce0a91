/*
 * Requests the next page of the current thread when the footer view, held in headerView, is
 * clicked, turning off clicks on that view first.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;
import android.view.View;

final class ConversationLoadMoreClickListener implements View.OnClickListener {
	final MessagesConversationActivity activity;
	
	ConversationLoadMoreClickListener(MessagesConversationActivity activity) {
		this.activity = activity;
	}
	
    @Override
	public final void onClick(View v) {
        try {
        	// disable clickable while fetching
            activity.headerView.setClickable(false);

            // fetch next page
            final int page = activity.messages.size() / 10;
            activity.serviceBinder.loadThread(activity.thread, page);
        } catch (RemoteException e) {
            Log.e("MessagesConversationActivity", "", e);
            e.printStackTrace();
        }
	}	
}
