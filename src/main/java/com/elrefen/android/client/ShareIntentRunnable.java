package com.elrefen.android.client;

import android.app.ProgressDialog;
import android.content.Intent;

/**
 * Dismisses any loading dialog, clears the share state, then opens the editor with the shared
 * text.
 */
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
            // Cleared so a later check does not dismiss the same dialog again.
            activity.progressDialog = null;
        }
        
        ShareActivity.clearShareState(activity);
        
        // getExtras() must be non-null here, and EXTRA_TEXT must be a String or the cast fails.
        activity.openContentEditorWithText(activity,
                ShareActivity.shareRequestCode, (String) intent.getExtras()
                .get(android.content.Intent.EXTRA_TEXT));
    }
}
