/*
 * Click listener that asks its ChatActivity to refreshMessages each time the attached view is
 * clicked.
 */
package com.elrefen.android.client;

import android.view.View;

final class ChatSendClickListener implements View.OnClickListener {
	
	final ChatActivity activity;
	
	ChatSendClickListener(final ChatActivity _chatActivity) {
		this.activity = _chatActivity;
	}

	public void onClick (View v)
	{
		activity.refreshMessages();
	}

}
