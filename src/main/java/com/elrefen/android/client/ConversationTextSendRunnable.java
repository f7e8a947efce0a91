/*
 * Reads the "text" extra from the given intent and passes it, with recipientUid, to
 * loadConversation; null or empty text is dropped, so no empty message goes out.
 */
package com.elrefen.android.client;

import android.content.Intent;

final class ConversationTextSendRunnable implements Runnable {
	final MessagesConversationActivity activity;
	private final Intent intent;
		
	ConversationTextSendRunnable(MessagesConversationActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
    public final void run() {
        final String text = intent.getStringExtra("text");
        if (text != null && !text.equals("")) {
            MessagesConversationActivity.loadConversation(activity, text, activity.recipientUid);
        }
    }
}
