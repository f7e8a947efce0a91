/*
 * Click handler for the start-sync button that acts on the syncStatus value stored by
 * PhonebookStateUpdater.
 */
package com.elrefen.android.client;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.elrefen.android.client.util.Logger;

final class SyncStartClickListener
    implements android.view.View.OnClickListener
{

    SyncStartClickListener(ContactSyncActivity contactsyncactivity)
    {
        activity = contactsyncactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // "not_found" disables the button, starts the contact upload and runs the animation, and
        // "synched" advances the stage. Any other value, including "unsynched", disables the
        // button and logs an error.
        if(activity.syncStatus.equals("not_found"))
        {
            activity.startSyncButton.setEnabled(false);
            activity.startContactUpload();
            ((AnimationDrawable)activity.syncProgressImage.getBackground()).start();
        } else
        if(activity.syncStatus.equals("synched"))
            ContactSyncActivity.advanceStage(activity);
        else
        {
            activity.startSyncButton.setEnabled(false);
            Logger.logError("ContactSyncActivity", "Sync start button clicked on wrong state " + activity.syncStatus);
        }
    }

    final ContactSyncActivity activity;
}
