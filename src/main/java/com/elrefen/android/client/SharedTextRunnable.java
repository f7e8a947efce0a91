/*
 * Sends text shared into the messages screen. It reads the "text" extra and, only when that is
 * neither null nor empty, passes it to sendSharedText with the activity's userId.
 */
package com.elrefen.android.client;

import android.content.Intent;

final class SharedTextRunnable implements Runnable {

    final MessagesThreadsActivity activity;
    private final Intent intent;

    SharedTextRunnable(MessagesThreadsActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }
    
    public final void run() {
        final String message = this.intent.getStringExtra("text");
        if (message != null && !message.equals("")) {
            MessagesThreadsActivity.sendSharedText(activity, message, activity.userId);
        }
    }
}
