/*
 * Hides the conversation list and shows the spinner; ConversationLoadRunnable queues this before
 * its first page request.
 */
package com.elrefen.android.client;

import android.view.View;

final class ConversationShowListRunnable implements Runnable {
	final ConversationLoadRunnable parent;
	
	ConversationShowListRunnable(ConversationLoadRunnable parent) {
		this.parent = parent;
	}
		
	@Override
	public final void run() {
		// hide list view and show loading
		parent.activity.messagesList.setVisibility(View.GONE);
		parent.activity.loadingBar.setVisibility(View.VISIBLE);
	}
}
