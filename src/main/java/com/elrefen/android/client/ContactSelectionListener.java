/*
 * Item-click handler for the contact list that flips the tapped ContactInvite's selected flag and
 * shows the new value on that row's checkbox.
 */
package com.elrefen.android.client;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;

final class ContactSelectionListener
    implements android.widget.AdapterView.OnItemClickListener
{

    ContactSelectionListener(ContactSyncActivity contactsyncactivity)
    {
        activity = contactsyncactivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        ContactInvite contactinvite = (ContactInvite)((Adapter)adapterview.getAdapter()).getItem(i);
        boolean flag;
        if(!contactinvite.selected)
            flag = true;
        else
            flag = false;
        contactinvite.selected = flag;
        ((CheckBox)view.findViewById(R.id.cb_selected)).setChecked(contactinvite.selected);
        // Selecting an item enables the deselect-all button. Clearing one leaves the button as it
        // is, even when no selection remains.
        if(contactinvite.selected)
            activity.deselectAllButton.setEnabled(true);
    }

    final ContactSyncActivity activity;
}
