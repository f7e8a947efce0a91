/*
 * If the activity's saved suggestions bundle has any entries, passes it to updateFriendsToAdd,
 * then always dismisses the progress display.
 */
package com.elrefen.android.client;

final class ContactListRefresher
    implements Runnable
{

    ContactListRefresher(ContactSyncActivity contactsyncactivity)
    {
        activity = contactsyncactivity;
    }

    @Override
    public final void run()
    {
        if(!activity.savedState.isEmpty())
            ContactSyncActivity.updateFriendsToAdd(activity, activity.savedState);
        activity.dismissProgress();
    }

    final ContactSyncActivity activity;
}
