/*
 * Calls the chat activity's disconnectService when run, letting the disconnect be deferred.
 */
package com.elrefen.android.client;

final class ChatRefreshRunnable implements Runnable {
    ChatRefreshRunnable(ChatActivity activity2) {
        activity = activity2;
    }

    public final void run() {
        activity.disconnectService();
    }

    final ChatActivity activity;
}
