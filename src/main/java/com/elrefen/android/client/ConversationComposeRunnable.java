/*
 * Opens the content editor for a new message with the message title and chat-box hint, using
 * arguments 12 and 52.
 */
package com.elrefen.android.client;

final class ConversationComposeRunnable implements Runnable {
	final MessagesConversationActivity activity;
		
	ConversationComposeRunnable(MessagesConversationActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void run() {
        activity.openContentEditor(activity, 12, 52,
                R.string.content_title_msg, R.string.hint_chatbox);
    }
}
