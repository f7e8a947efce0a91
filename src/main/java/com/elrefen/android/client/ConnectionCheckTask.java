package com.elrefen.android.client;

final class ConnectionCheckTask implements Runnable {
    final ElrefenService service;

    ConnectionCheckTask(ElrefenService service) {
        super();
        this.service = service;
    }

    public final void run() {
        // State 2 follows a live connection and 0 follows none. The logged-in work (startup data,
        // chat, push) runs only when connected.
        if (service.apiHelper.isConnected()) {
            service.serviceState = 2;
            service.onLoggedIn();
        } else
            service.serviceState = 0;
    }
}
