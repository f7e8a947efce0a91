/*
 * Runnable that, on run, gives the service's checkAndDeleteContacts a list of the data store's
 * contacts.
 */
package com.elrefen.android.client;

import com.elrefen.android.client.util.ClientUtils;

import java.util.ArrayList;

final class ContactSyncTask implements Runnable {
    final ElrefenService service;

    ContactSyncTask(final ElrefenService paramElrefenService) {
        super();
        this.service = paramElrefenService;
    }

    public final void run() {
        ClientUtils.getAndroidId(this.service);
        // new ArrayList takes a shallow snapshot, so changes the service makes to the list do not
        // touch the store's own contact collection.
        this.service.checkAndDeleteContacts(new ArrayList(ElrefenDataManager.getDataStore().getContacts()));
    }
}
