/*
 * Runnable whose run calls ElrefenDataManager.refreshDataStore and nothing else.
 */
package com.elrefen.android.client;

final class ProfileCacheClearTask implements Runnable {
    final ElrefenService service;

    ProfileCacheClearTask(final ElrefenService paramElrefenService) {
        super();
        this.service = paramElrefenService;
    }

    public final void run() {
        ElrefenDataManager.refreshDataStore();
    }
}
