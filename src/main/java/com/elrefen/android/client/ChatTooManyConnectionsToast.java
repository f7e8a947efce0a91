/*
 * Shows the too-many-connections warning string as a toast over the chat activity; duration 1 is
 * Toast.LENGTH_LONG.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class ChatTooManyConnectionsToast implements Runnable {

    ChatTooManyConnectionsToast(ChatActivity activity2) {
        activity= activity2;
    }

    public final void run() {
        Toast.makeText(activity, activity.getString(R.string.chat_warning_too_many_connections), 1).show();
    }

    final ChatActivity activity;
}
