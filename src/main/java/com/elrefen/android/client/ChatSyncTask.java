/*
 * Runnable that, on run, calls the service's apiHelper.requestTaggedPhoto with the device's
 * Android id, the current data store and the device's product, manufacturer and model strings.
 */
package com.elrefen.android.client;

import com.elrefen.android.client.util.ClientUtils;

final class ChatSyncTask implements Runnable {
    final ElrefenService service;

    ChatSyncTask(final ElrefenService paramElrefenService) {
        super();
        this.service = paramElrefenService;
    }

    public final void run() {
        this.service.apiHelper.requestTaggedPhoto(ClientUtils.getAndroidId(this.service), ElrefenDataManager.getDataStore(), ClientUtils.getProduct(), ClientUtils.getManufacturer(), ClientUtils.getModel());
    }
}
