/*
 * On click, opens the editor in reply mode (12, 51, reply title, chat-box hint), but only while
 * activity.hasMore is set; otherwise the click does nothing.
 */
package com.elrefen.android.client;

import android.view.View;

final class ConversationReplyClickListener implements View.OnClickListener {
	final MessagesConversationActivity activity;
		
	ConversationReplyClickListener(MessagesConversationActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick(View v) {
        if (activity.hasMore) {
            activity.openContentEditor(activity, 12, 51,
                    R.string.content_title_reply, R.string.hint_chatbox);
        }
    }
}
