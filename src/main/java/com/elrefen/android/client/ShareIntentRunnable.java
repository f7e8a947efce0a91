/*
 * Runnable that dismisses any share progress dialog, resets the activity's share state, then opens
 * the content editor under shareRequestCode. The editor receives the shared text from the stored
 * intent.
 */
package com.elrefen.android.client;

import android.app.ProgressDialog;
import android.content.Intent;

final class ShareIntentRunnable implements Runnable {
    
    final ShareActivity activity;
    
    private final Intent intent;

    ShareIntentRunnable(final ShareActivity activity, final Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        if (activity.progressDialog != null) {
            final ProgressDialog pd = activity.progressDialog;
            pd.dismiss();
            // Nulling the field makes later null checks skip the already dismissed dialog.
            activity.progressDialog = null;
        }
        
        ShareActivity.clearShareState(activity);
        
        // EXTRA_TEXT may be absent or a styled CharSequence; it is passed on as a plain String.
        final CharSequence sharedText = intent.getCharSequenceExtra(android.content.Intent.EXTRA_TEXT);
        activity.openContentEditorWithText(activity,
                ShareActivity.shareRequestCode, sharedText != null ? sharedText.toString() : null);
    }
}
