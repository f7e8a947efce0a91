/*
 * Handles an SMS send result. On success it reloads sent messages first and then switches to mode
 * 1, the sent view; on failure it shows a long toast with the SMS error string.
 */
package com.elrefen.android.client;

import android.widget.Toast;

final class SmsResultRunnable implements Runnable {

    final MessagesThreadsActivity activity;
    private final boolean success;

    SmsResultRunnable(MessagesThreadsActivity activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }
    
    public final void run() {
        if (success) {
            MessagesThreadsActivity.loadSentMessages(activity);
            MessagesThreadsActivity.setMode(activity, 1);
        } else {
            final Toast toast = Toast.makeText(this.activity,
                R.string.toast_error_sms, Toast.LENGTH_LONG);
            toast.show();
        }
    }
}
