/*
 * Click handler for the deselect-all button. It does not clear selections itself; it posts a
 * DeselectAllRunnable, which reaches the activity through this listener's field.
 */
package com.elrefen.android.client;

import android.view.View;

final class DeselectAllClickListener
    implements android.view.View.OnClickListener
{

    DeselectAllClickListener(ContactSyncActivity contactsyncactivity)
    {
        activity = contactsyncactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.runOnUiThread(new DeselectAllRunnable(this));
    }

    final ContactSyncActivity activity;
}
