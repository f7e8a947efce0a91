/*
 * Appends one chat message, fixed when the runnable is built, to the chat activity's adapter each
 * time it runs, so the add can be deferred by posting it.
 */
package com.elrefen.android.client;

import com.elrefen.android.client.chat.data.ChatMessage;

final class ChatAddMessageRunnable implements Runnable
{
    ChatAddMessageRunnable(ChatActivity chatactivity, ChatMessage chatmessage)
    {
        activity = chatactivity;
        
        message = chatmessage;
    }

    public final void run()
    {
        activity.chatAdapter.addMessage(message);
    }

    final ChatActivity activity;
    private final ChatMessage message;
}
