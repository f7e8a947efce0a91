/*
 * Runnable whose only step is to dismiss the contact sync activity's progress display.
 */
package com.elrefen.android.client;

final class ContactSyncUiRefresher
    implements Runnable
{

    ContactSyncUiRefresher(ContactSyncActivity contactsyncactivity)
    {
        activity = contactsyncactivity;
    }

    @Override
    public final void run()
    {
        activity.dismissProgress();
    }

    final ContactSyncActivity activity;
}
