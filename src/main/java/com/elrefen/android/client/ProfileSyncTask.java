/*
 * Runnable that, on run, calls apiHelper.requestMarkRead with the Android id and the data store's
 * contact signatures, read at run time.
 */
package com.elrefen.android.client;

import com.elrefen.android.client.util.ClientUtils;

final class ProfileSyncTask implements Runnable {
    final ElrefenService service;

    ProfileSyncTask(final ElrefenService paramElrefenService) {
        super();
        this.service = paramElrefenService;
    }

    public final void run() {
        this.service.apiHelper.requestMarkRead(ClientUtils.getAndroidId(this.service), ElrefenDataManager.getDataStore().getContactSignatures());
    }
}
