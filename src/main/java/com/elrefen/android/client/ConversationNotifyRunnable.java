/*
 * Refreshes the conversation adapter, and does nothing when no adapter has been created yet.
 */
package com.elrefen.android.client;

final class ConversationNotifyRunnable implements Runnable {
	final ConversationLoadRunnable parent;
	
	ConversationNotifyRunnable(ConversationLoadRunnable parent) {
		this.parent = parent;
	}
	
    @Override
	public final void run() {
			if (parent.activity.messagesAdapter != null) {
				parent.activity.messagesAdapter.notifyDataSetChanged();
			}		
	}
}
