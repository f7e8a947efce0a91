/*
 * Collects the selected entries of friendsToAdd into a Bundle and sends it in one
 * sendFriendRequests call; an empty bundle sends nothing. Each entry is keyed by its contact id,
 * with the phone number as the value.
 */
package com.elrefen.android.client;

import android.os.Bundle;
import android.os.RemoteException;

import com.elrefen.android.client.util.Logger;

import java.util.Iterator;

final class SelectedInvitesSubmitter
    implements Runnable
{

    SelectedInvitesSubmitter(ContactSyncActivity contactsyncactivity)
    {
        activity = contactsyncactivity;
    }

    @Override
    public final void run()
    {
        try
        {
            Bundle bundle = new Bundle();
            for(Iterator iterator = activity.friendsToAdd.iterator(); iterator.hasNext();)
            {
                ContactInvite contactinvite = (ContactInvite)iterator.next();
                if(contactinvite.selected)
                    bundle.putString(contactinvite.contactId, contactinvite.phone);
            }

            if(!bundle.isEmpty())
                activity.serviceBinder.sendFriendRequests(bundle);
        }
        catch(RemoteException remoteexception)
        {
            Logger.logErrorWithTrace("ContactSyncActivity", "Remote Exception", remoteexception);
        }
    }

    final ContactSyncActivity activity;
}
