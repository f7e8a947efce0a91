/*
 * Runnable whose run method does nothing; run does not read the stored activity.
 */
package com.elrefen.android.client;

final class NoOpRunnable
    implements Runnable
{

    NoOpRunnable(ContactSyncActivity contactsyncactivity)
    {
        activity = contactsyncactivity;
    }

    @Override
    public final void run()
    {
    }

    final ContactSyncActivity activity;
}
