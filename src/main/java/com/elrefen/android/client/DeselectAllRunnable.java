/*
 * Clears every selection in the list for the current contact sync stage, refreshes that list's
 * adapter, and disables the deselect-all button. In any other stage no list is changed, but the
 * button is still disabled.
 */
package com.elrefen.android.client;

import android.widget.ArrayAdapter;

import java.util.Iterator;

final class DeselectAllRunnable
    implements Runnable
{

    DeselectAllRunnable(DeselectAllClickListener deselectallclicklistener)
    {
        deselectListener = deselectallclicklistener;
    }

    @Override
    public final void run()
    {
        if(deselectListener.activity.stage == ContactSyncActivity.STAGE_SEND_FRIEND_REQUESTS)
        {
            ContactInvite contactinvite;
            // The loop's update clause clears each item's flag just after the body fetches it, so
            // the body only moves the iterator forward.
            for(Iterator iterator2 = deselectListener.activity.friendsToAdd.iterator(); iterator2.hasNext(); contactinvite.selected = false)
                contactinvite = (ContactInvite)iterator2.next();

            ((ArrayAdapter)deselectListener.activity.friendsListView.getAdapter()).notifyDataSetChanged();
        } else
        if(deselectListener.activity.stage == ContactSyncActivity.STAGE_SEND_INVITATIONS)
        {
            ContactInvite contactinvite1;
            for(Iterator iterator1 = deselectListener.activity.peopleToInvite.iterator(); iterator1.hasNext(); contactinvite1.selected = false)
                contactinvite1 = (ContactInvite)iterator1.next();

            ((ArrayAdapter)deselectListener.activity.invitesListView.getAdapter()).notifyDataSetChanged();
        }
        deselectListener.activity.deselectAllButton.setEnabled(false);
    }

    final DeselectAllClickListener deselectListener;
}
