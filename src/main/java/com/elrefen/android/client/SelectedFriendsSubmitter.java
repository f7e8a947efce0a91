/*
 * Collects the phone number of every selected entry in peopleToInvite and sends them all in one
 * sendInvitations call. Nothing is sent when no entry is selected, and a remote failure is only
 * logged.
 */
package com.elrefen.android.client;

import android.os.RemoteException;

import com.elrefen.android.client.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

final class SelectedFriendsSubmitter
    implements Runnable
{

    SelectedFriendsSubmitter(ContactSyncActivity contactsyncactivity)
    {
        activity = contactsyncactivity;
    }

    @Override
    public final void run()
    {
        try
        {
            java.util.ArrayList arraylist = new ArrayList();
            for(Iterator iterator = activity.peopleToInvite.iterator(); iterator.hasNext();)
            {
                ContactInvite contactinvite = (ContactInvite)iterator.next();
                if(contactinvite.selected)
                    arraylist.add(contactinvite.phone);
            }

            if(!arraylist.isEmpty())
                activity.serviceBinder.sendInvitations(arraylist);
        }
        catch(RemoteException remoteexception)
        {
            Logger.logErrorWithTrace("ContactSyncActivity", "Remote Exception", remoteexception);
        }
    }

    final ContactSyncActivity activity;
}
