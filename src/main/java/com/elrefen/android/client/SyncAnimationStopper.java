/*
 * Stops the sync progress animation. The image's background must be an AnimationDrawable, or the
 * cast throws ClassCastException.
 */
package com.elrefen.android.client;

import android.graphics.drawable.AnimationDrawable;

final class SyncAnimationStopper
    implements Runnable
{

    SyncAnimationStopper(ContactSyncActivity contactsyncactivity)
    {
        activity = contactsyncactivity;
    }

    @Override
    public final void run()
    {
        ((AnimationDrawable)activity.syncProgressImage.getBackground()).stop();
    }

    final ContactSyncActivity activity;
}
