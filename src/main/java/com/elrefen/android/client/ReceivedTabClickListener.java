/*
 * Switches the message threads screen to mode 0 when the received tab is clicked. Nothing happens
 * if that mode is already active.
 */
package com.elrefen.android.client;

import android.view.View;

final class ReceivedTabClickListener implements View.OnClickListener {

    final MessagesThreadsActivity activity;

    ReceivedTabClickListener(MessagesThreadsActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(View v) {
        if (this.activity.mode != 0) {
            MessagesThreadsActivity.setMode(this.activity, 0);
        }
    }
}
