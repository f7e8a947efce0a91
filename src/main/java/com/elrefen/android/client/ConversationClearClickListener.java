/*
 * Reloads a conversation from scratch: hides the list, shows the spinner, empties the shared
 * messages list and requests page 0 of the thread.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.view.View;

final class ConversationClearClickListener implements View.OnClickListener {
	final MessagesConversationActivity activity;
		
	ConversationClearClickListener(MessagesConversationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
	    try {		
	        activity.messagesList.setVisibility(View.GONE);
	        activity.loadingBar.setVisibility(View.VISIBLE);

	        // Emptying first keeps paging right, because the load-more listener derives its next
	        // page from messages.size().
	        activity.messages.clear();
	        activity.serviceBinder.loadThread(activity.thread, 0);
	    } catch (RemoteException e) {
	        e.printStackTrace();
	    }		
	}
}
