/*
 * Runnable that registers this device through the service's API helper, sending the Android id,
 * the phone book data store, and the product, manufacturer and model strings.
 */
package com.elrefen.android.client;

import com.elrefen.android.client.util.ClientUtils;

final class NotificationSyncTask implements Runnable {

    final ElrefenService service;

    NotificationSyncTask(ElrefenService service) {
        super();
        this.service = service;
    }

    public final void run() {
        service.apiHelper.registerDevice(ClientUtils.getAndroidId(service), ElrefenDataManager.getDataStore(), ClientUtils.getProduct(), ClientUtils.getManufacturer(),
                ClientUtils.getModel());
    }
}
