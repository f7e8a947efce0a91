/*
 * Refreshes the chat list after a message for one user id: with no conversation for that user, the
 * previews are rebuilt and the user's profile leaves the connected adapter, otherwise the ongoing
 * adapter just redraws. The chat sound plays only for messages not from the own uid.
 */
package com.elrefen.android.client;

import com.elrefen.android.client.chat.data.ChatMessage;
import com.elrefen.android.client.data.FullProfile;

final class ChatListRemoveRunnable implements Runnable
{
    ChatListRemoveRunnable(ChatListActivity chatlistactivity, String s, ChatMessage chatmessage)
    {
        activity = chatlistactivity;
        
        userId = s;
        message = chatmessage;
    }

    public final void run()
    {
        if(!activity.hasConversation(userId))
        {
            activity.refreshConversationPreviews();
            activity.connectedAdapter.remove((FullProfile)activity.friendProfiles.get(userId));
            // An ongoing count of exactly 1 or an empty connected list sends message 1003 to the
            // UI handler.
            if(activity.ongoingAdapter.getCount() == 1 || activity.connectedAdapter.isEmpty())
                activity.uiHandler.sendEmptyMessage(1003);
        } else
        {
            activity.ongoingAdapter.notifyDataSetChanged();
        }
        if(!message.isFrom(activity.ownUid))
            activity.playChatSound();
    }

    final ChatListActivity activity;
    private final ChatMessage message;
    private final String userId;
}
