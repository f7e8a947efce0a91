/*
 * Sets the delivery state of one message, looked up by key in the activity's conversation, then
 * has the chat adapter redraw so the new status shows.
 */
package com.elrefen.android.client;

import com.elrefen.android.client.chat.data.ChatMessage;

final class ChatMessageStatusRunnable implements Runnable
{
    ChatMessageStatusRunnable(ChatActivity chatactivity, String s, byte byte0)
    {
        activity = chatactivity;
        
        key = s;
        status = byte0;
    }

    public final void run()
    {
        ((ChatMessage)activity.conversation.getMessages().get(key)).setDeliveryState(status);
        activity.chatAdapter.notifyDataSetChanged();
    }

    final ChatActivity activity;
    private final String key;
    private final byte status;
}
