/*
 * Click handler that moves the contact sync activity to its next stage by passing it to the static
 * advanceStage method.
 */
package com.elrefen.android.client;

import android.view.View;

final class SyncActionClickListener
    implements android.view.View.OnClickListener
{

    SyncActionClickListener(ContactSyncActivity contactsyncactivity)
    {
        activity = contactsyncactivity;
    }

    @Override
    public final void onClick(View view)
    {
        ContactSyncActivity.advanceStage(activity);
    }

    final ContactSyncActivity activity;
}
