/*
 * Sends the chat input to the peer through the service binder, adds the message to the chat
 * adapter and sends 1004 to the UI handler; with no binder or no chat connection it calls
 * refreshChat instead and keeps the input.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

import com.elrefen.android.client.chat.data.ChatMessage;

final class ChatSendRunnable implements Runnable
{
    ChatSendRunnable(ChatActivity chatactivity)
    {
        activity = chatactivity;
    }

    public final void run()
    {
        try
        {
            if (activity.serviceBinder == null || !activity.serviceBinder.isChatConnected())
            {
                activity.refreshChat();
            } else
            {
                String s = activity.messageInput.getText().toString().trim();
                // Blank or whitespace-only input, or a missing adapter, sends nothing, but the
                // input is still cleared below.
                if(!s.equals("") && activity.chatAdapter != null)
                {
                    ChatMessage chatmessage = new ChatMessage(activity.myUid, activity.myUid, activity.peerUid, s, System.currentTimeMillis());
                    // The remote send comes first: if it throws RemoteException, the message is
                    // not added locally and the input keeps its text.
                    activity.serviceBinder.sendXmppMessage(chatmessage.toBundle());
                    activity.chatAdapter.addMessage(chatmessage);
                    activity.uiHandler.sendMessage(activity.uiHandler.obtainMessage(1004));
                }
                activity.messageInput.setText("");
            }
        } catch (RemoteException remoteexception)
        {
            Log.e("ChatActivity", "Remote Exception: ", remoteexception);
        }
    }

    final ChatActivity activity;
}
