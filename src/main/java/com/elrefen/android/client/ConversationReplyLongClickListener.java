/*
 * On a long press, opens the reply editor only while activity.hasMore is set.
 */
package com.elrefen.android.client;

import android.view.View;

final class ConversationReplyLongClickListener implements View.OnLongClickListener {
	final MessagesConversationActivity activity;
		
	ConversationReplyLongClickListener(MessagesConversationActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final boolean onLongClick(View v) {
        if (activity.hasMore) {
            activity.openContentEditor(activity, 12, 51,
                    R.string.content_title_reply, R.string.hint_chatbox);
        }
        // Returning false leaves the long press unconsumed, so other handlers on the view, such as
        // a context menu, may still run.
        return false;
    }
}
