/*
 * Reloads the current message mode. It calls that mode's loader, received, sent or others for
 * modes 0, 1 and 2, and then setMode with the same mode.
 */
package com.elrefen.android.client;

import android.view.View;

final class ReloadModeClickListener implements View.OnClickListener {

    final MessagesThreadsActivity activity;

    ReloadModeClickListener(MessagesThreadsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        switch (activity.mode) {
        case 0:
            MessagesThreadsActivity.loadReceived(activity);
            break;
        case 1:
            MessagesThreadsActivity.loadSentMessages(activity);
            break;
        case 2:
            MessagesThreadsActivity.loadOthers(activity);
            break;
        }
        // Unlike the tab listeners, this calls setMode even though the mode is unchanged, so the
        // switch runs again after the reload. A mode outside 0 to 2 only reaches this call.
        MessagesThreadsActivity.setMode(activity, activity.mode);
    }

}
