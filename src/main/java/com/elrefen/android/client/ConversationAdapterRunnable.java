package com.elrefen.android.client;

import android.view.View;

import com.elrefen.android.client.adapter.SmsConversationAdapter;

/**
 * Shows the message list and creates its adapter on the first load.
 */
final class ConversationAdapterRunnable implements Runnable {
	final MessagesConversationActivity activity;
		
	ConversationAdapterRunnable(MessagesConversationActivity activity) {
		this.activity = activity;
	}
	
    @Override
	public final void run() {
		activity.messagesList.setVisibility(View.VISIBLE);
		activity.loadingBar.setVisibility(View.GONE);

		// The adapter is built with the profile fetched by ConversationLoadRunnable, so that load
		// should finish before this runs.
		if (activity.messagesAdapter == null) {
			// start a new adapter
			activity.messagesAdapter = new SmsConversationAdapter(
					activity, activity.messages,
					activity.profile4, activity.friendName);
			
			// Called in both branches, so the input state follows complete on every update.
			MessagesConversationActivity.updateHeaderView(activity, activity.complete);

			// add the load more view as footer
			activity.messagesList.addFooterView(activity.headerView);
			// add the new adapter to the list of conversation
			activity.messagesList.setAdapter(activity.messagesAdapter);
			
			// refresh everything
			activity.messagesList.setVisibility(View.VISIBLE);
		} else {
			MessagesConversationActivity.updateHeaderView(activity, activity.complete);

		    // we only notify the adapter of a new update
			activity.messagesAdapter.notifyDataSetChanged();
		}		
	}
}
