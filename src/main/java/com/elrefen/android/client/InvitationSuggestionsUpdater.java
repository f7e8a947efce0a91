/*
 * Applies an invitation suggestion result to the contact sync screen while the activity is at the
 * send-invitations stage. A successful, non-empty list goes to updatePeopleToInvite and the
 * buttons are shown. An empty list hides the list view and re-enables the sync button, and a
 * failure shows the error text. Unlike the friend suggestion path, progress is dismissed after
 * every outcome, including a result that arrives at the wrong stage.
 */
package com.elrefen.android.client;

import android.view.View;

import java.util.List;

import com.elrefen.android.client.util.Logger;

final class InvitationSuggestionsUpdater
    implements Runnable
{

    InvitationSuggestionsUpdater(ContactSyncActivity contactsyncactivity, boolean flag, List list1)
    {
        activity = contactsyncactivity;
        success = flag;
        invitations = list1;
    }

    @Override
    public final void run()
    {
        if(activity.stage == ContactSyncActivity.STAGE_SEND_INVITATIONS)
        {
            // Deselect-all stays disabled here whatever the outcome, because this path never
            // re-enables it.
            activity.deselectAllButton.setEnabled(false);
            if(success)
            {
                if(!invitations.isEmpty())
                {
                    activity.buttonsLayout.setVisibility(View.VISIBLE);
                    activity.noInvitesText.setVisibility(View.GONE);
                    ContactSyncActivity.updatePeopleToInvite(activity, invitations);
                } else
                {
                    activity.invitesListView.setVisibility(View.GONE);
                    activity.syncButton.setEnabled(true);
                    activity.noInvitesText.setVisibility(View.VISIBLE);
                    activity.noInvitesText.setText(R.string.pim_no_invite_suggestions);
                }
            } else
            {
                activity.buttonsLayout.setVisibility(View.VISIBLE);
                activity.noInvitesText.setVisibility(View.VISIBLE);
                activity.noInvitesText.setText(R.string.pim_no_invite_suggestions_error);
            }
        } else
        {
            Logger.logError("ContactSyncActivity", "Received friend invitations in wrong state");
        }
        activity.dismissProgress();
    }

    final ContactSyncActivity activity;
    private final List invitations;
    private final boolean success;
}
