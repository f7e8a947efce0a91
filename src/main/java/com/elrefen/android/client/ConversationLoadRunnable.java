/*
 * Prepares a conversation: queues an adapter refresh on the UI thread, fetches the friend's
 * profile from the service into profile4, then on first load queues the spinner and requests page
 * 0.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class ConversationLoadRunnable implements Runnable {
	final MessagesConversationActivity activity;
		
	ConversationLoadRunnable(MessagesConversationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			activity.runOnUiThread(new ConversationNotifyRunnable(this));
		
			// get the user's profile
			activity.profile4 = activity.serviceBinder.getProfile(
					activity.friendUid);
			
			// A screen that is already loaded skips the spinner and the reload, keeping the
			// messages it has.
			if (!activity.loaded) {
				activity.runOnUiThread(new ConversationShowListRunnable(this));
				// service will load messages for the thread.. first page (0)
				activity.serviceBinder.loadThread(activity.thread, 0);
			}
			
		} catch (RemoteException e) {
            Log.e("MessagesConversationActivity", "Remote Exception", e);
		}
	}	
}
