/*
 * Runnable for the service that only asks ElrefenDataManager to load the avatar times.
 */
package com.elrefen.android.client;

final class ServiceWebTask implements Runnable {
    final ElrefenService service;

    ServiceWebTask(ElrefenService service) {
        super();
        this.service = service;
    }

    public final void run() {
        ElrefenDataManager.loadAvatarTimes();
    }
}
