/*
 * Switches the message threads screen to mode 2 when the others tab is clicked. Nothing happens if
 * that mode is already active.
 */
package com.elrefen.android.client;

import android.view.View;

final class OthersTabClickListener implements View.OnClickListener {

    final MessagesThreadsActivity activity;

    OthersTabClickListener(MessagesThreadsActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(View v) {
        if (this.activity.mode != 2) {
            MessagesThreadsActivity.setMode(this.activity, 2);
        }
    }

}
