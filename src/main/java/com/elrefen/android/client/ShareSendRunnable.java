/*
 * Runnable that posts the stored text as a status through the bound service, passing the isTweet
 * flag along. A RemoteException is logged and its stack trace printed, and nothing is shown to the
 * user.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class ShareSendRunnable implements Runnable {
    
    final ShareActivity activity;
    
    private final String text;
    
    private final boolean isTweet;

    ShareSendRunnable(final ShareActivity activity, final String text, final boolean isTweet) {
        this.activity = activity;
        this.text = text;
        this.isTweet = isTweet;
    }

    @Override
    public final void run() {
        try {
            activity.serviceBinder.postStatus(text, isTweet);
        } catch (RemoteException e) {
            Log.e("ShareActivity", "Remote Exception", e);
            e.printStackTrace();
        }
    }
}
