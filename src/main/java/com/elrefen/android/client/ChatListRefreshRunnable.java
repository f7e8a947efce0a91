/*
 * Toggles the chat connection through the chat list's service binder: it disconnects when chat is
 * connected and connects otherwise, then sends message 1008 to the list's UI handler.
 */
package com.elrefen.android.client;

import android.os.RemoteException;

import com.elrefen.android.client.util.Logger;

final class ChatListRefreshRunnable implements Runnable
{
    ChatListRefreshRunnable(ChatListActivity chatlistactivity)
    {
        activity = chatlistactivity;
    }

    public final void run()
    {
        try
        {
            if(activity.serviceBinder.isChatConnected())
                activity.serviceBinder.disconnectChat();
            else
                activity.serviceBinder.connectChat();
        }
        catch (RemoteException remoteexception)
        {
            Logger.logErrorWithTrace("ChatListActivity", "RemoteException", remoteexception);
        } finally
        {
            // Sent from finally, so the UI handler gets 1008 after either branch and also after a
            // RemoteException has been logged.
            activity.uiHandler.sendEmptyMessage(1008);
        }
    }

    final ChatListActivity activity;
}
