/*
 * Makes the message input enabled and focusable only while activity.hasMore is true, the same flag
 * that gates both reply listeners.
 */
package com.elrefen.android.client;

final class ConversationInputEnableRunnable implements Runnable {
	final MessagesConversationActivity activity;		
	
	ConversationInputEnableRunnable(MessagesConversationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.messageInput.setEnabled(activity.hasMore);
		activity.messageInput.setFocusable(activity.hasMore);
	}	
}
