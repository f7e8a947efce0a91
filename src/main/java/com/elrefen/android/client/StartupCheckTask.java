/*
 * Runnable that, on run, asks the service's apiHelper to refresh new friend requests, but only
 * while the session settings report a logged-in user.
 */
package com.elrefen.android.client;

final class StartupCheckTask implements Runnable {
    final ElrefenService service;

    StartupCheckTask(final ElrefenService paramElrefenService) {
        super();
        this.service = paramElrefenService;
    }

    public final void run() {
        if (ElrefenSession.getSettings().loggedIn) {
            this.service.apiHelper.refreshNewFriendRequests();
        }
    }
}
