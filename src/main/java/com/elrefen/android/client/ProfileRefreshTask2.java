/*
 * Runnable that, on run, calls apiHelper.requestMarkRead with the Android id and the data store's
 * contact signatures, read at run time.
 */
package com.elrefen.android.client;

import com.elrefen.android.client.util.ClientUtils;

final class ProfileRefreshTask2 implements Runnable {
    final ElrefenService service;

    ProfileRefreshTask2(final ElrefenService paramElrefenService) {
        super();
        this.service = paramElrefenService;
    }

    public final void run() {
        this.service.apiHelper.requestMarkRead(ClientUtils.getAndroidId(this.service), ElrefenDataManager.getDataStore().getContactSignatures());
    }
}
