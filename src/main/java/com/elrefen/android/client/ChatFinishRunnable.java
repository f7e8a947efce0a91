/*
 * Finishes the chat activity when run, so closing it can be posted as a deferred task.
 */
package com.elrefen.android.client;

final class ChatFinishRunnable implements Runnable {
    ChatFinishRunnable(ChatActivity activity2) {
        activity = activity2;
    }

    public final void run() {
        activity.finish();
    }

    final ChatActivity activity;
}
