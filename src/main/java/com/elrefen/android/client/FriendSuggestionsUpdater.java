/*
 * Applies a friend suggestion result to the contact sync screen, but only while the activity is at
 * the friend request stage. A successful, non-empty bundle is stored as savedState and the action
 * buttons are shown. An empty bundle hides the list and re-enables the sync button, and a failure
 * shows the error text. Progress is dismissed for every outcome except a non-empty success. In
 * that case savedState is the bundle ContactListRefresher reads before it dismisses progress.
 */
package com.elrefen.android.client;

import android.os.Bundle;
import android.view.View;

import com.elrefen.android.client.util.Logger;

final class FriendSuggestionsUpdater
    implements Runnable
{

    FriendSuggestionsUpdater(ContactSyncActivity contactsyncactivity, boolean flag, Bundle bundle)
    {
        activity = contactsyncactivity;
        success = flag;
        suggestions = bundle;
    }

    @Override
    public final void run()
    {
        // Progress stays up while non-empty suggestions are being shown
        boolean flag = false;
        if(activity.stage == ContactSyncActivity.STAGE_SEND_FRIEND_REQUESTS)
        {
            // Deselect-all starts disabled and is re-enabled only when there are suggestions to
            // select.
            activity.deselectAllButton.setEnabled(false);
            if(success)
            {
                if(!suggestions.isEmpty())
                {
                    activity.deselectAllButton.setEnabled(true);
                    activity.buttonsLayout.setVisibility(View.VISIBLE);
                    activity.noFriendsText.setVisibility(View.GONE);
                    activity.savedState = suggestions;
                } else
                {
                    activity.friendsListView.setVisibility(View.GONE);
                    activity.friendsListView.invalidate();
                    activity.syncButton.setEnabled(true);
                    activity.noFriendsText.setVisibility(View.VISIBLE);
                    activity.noFriendsText.setText(R.string.pim_no_friend_suggestions);
                    flag = true;
                }
            } else
            {
                activity.buttonsLayout.setVisibility(View.VISIBLE);
                activity.noFriendsText.setVisibility(View.VISIBLE);
                activity.noFriendsText.setText(R.string.pim_no_friend_suggestions_error);
                flag = true;
            }
        } else
        {
            // A result that arrives at any other stage is logged and its bundle is dropped.
            Logger.logError("ContactSyncActivity", "Received friend suggestions in wrong state");
            flag = true;
        }
        if(flag)
            activity.dismissProgress();
    }

    final ContactSyncActivity activity;
    private final boolean success;
    private final Bundle suggestions;
}
