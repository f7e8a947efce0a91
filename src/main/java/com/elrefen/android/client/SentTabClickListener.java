/*
 * Switches the message threads screen to mode 1 when the sent tab is clicked. Nothing happens if
 * that mode is already active.
 */
package com.elrefen.android.client;

import android.view.View;

final class SentTabClickListener implements View.OnClickListener {

    final MessagesThreadsActivity activity;

    SentTabClickListener(MessagesThreadsActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(View v) {
        if (this.activity.mode != 1) {
            MessagesThreadsActivity.setMode(this.activity, 1);
        }
    }
}
