/*
 * Applies a phonebook sync state string to the contact sync screen while the activity is at the
 * check-status stage. The string is stored in syncStatus, which is the value
 * SyncStartClickListener acts on.
 */
package com.elrefen.android.client;

import android.graphics.drawable.AnimationDrawable;

import com.elrefen.android.client.util.Logger;

final class PhonebookStateUpdater
    implements Runnable
{

    PhonebookStateUpdater(ContactSyncActivity contactsyncactivity, String s)
    {
        activity = contactsyncactivity;
        state = s;
    }

    @Override
    public final void run()
    {
        if(activity.stage == ContactSyncActivity.STAGE_CHECK_STATUS)
        {
            activity.syncStatus = state;
            // "not_found" and "synched" each set their text, stop the sync animation and enable
            // the start button. "unsynched" only changes the text, and any other string is stored
            // with no change to the views.
            if(state.equals("not_found"))
            {
                activity.contactSyncText.setText(R.string.pim_contacts_not_found);
                ((AnimationDrawable)activity.syncProgressImage.getBackground()).stop();
                activity.startSyncButton.setEnabled(true);
            } else
            if(state.equals("synched"))
            {
                activity.contactSyncText.setText(R.string.pim_contacts_synchronized);
                activity.startSyncButton.setEnabled(true);
                ((AnimationDrawable)activity.syncProgressImage.getBackground()).stop();
            } else
            if(state.equals("unsynched"))
                activity.contactSyncText.setText(R.string.pim_contacts_not_synchronized);
        } else
        {
            Logger.logError("ContactSyncActivity", "Received phonebook state in wrong state");
        }
        // Progress is dismissed whatever the stage or the state.
        activity.dismissProgress();
    }

    final ContactSyncActivity activity;
    private final String state;
}
