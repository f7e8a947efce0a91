package com.elrefen.android.client;

import com.elrefen.android.client.data.PhoneBook;
import com.elrefen.android.client.util.ClientUtils;

import java.util.ArrayList;

final class ServiceNotificationTask implements Runnable {
    final ElrefenService service;

    ServiceNotificationTask(ElrefenService s) {
        super();
        service = s;
    }

    public final void run() {
        // The returned id is discarded. The phone book's contacts are sent again.
        ClientUtils.getAndroidId(service);
        PhoneBook ds = ElrefenDataManager.getDataStore();
        service.checkAndDeleteContacts(new ArrayList(ds.getContacts()));
    }
}
