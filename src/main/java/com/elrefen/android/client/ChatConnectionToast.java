/*
 * Runnable that shows the no-connection message as a long toast over the chat activity, using that
 * activity's resources.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class ChatConnectionToast implements Runnable {

    final ChatActivity activity;

    ChatConnectionToast(ChatActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        Toast.makeText(activity, activity.resources.getString(R.string.toast_no_connection), 1).show();
    }
}
