/*
 * Hosts the account authenticator. onCreate builds the authenticator and readies the shared
 * ApiHelper, and onBind returns the authenticator's binder only for AccountManager's authenticator
 * action, returning null for any other bind.
 */
package com.elrefen.android.client.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.elrefen.android.client.ApiHelper;
import com.elrefen.api.ApiRequests;

public class ElrefenAuthenticatorService extends Service {
    private ElrefenAccountAuthenticator authenticator = null;

    private ApiHelper manager = null;
    private ApiRequests settings = null;

    @Override
    public IBinder onBind(final Intent intent) {
        if (intent.getAction().equals(android.accounts.AccountManager.ACTION_AUTHENTICATOR_INTENT)) {
            return authenticator.getIBinder();
        } else {
            return null;
        }
    }

    @Override
    public void onCreate() {
        Log.d("ElrefenAuthenticatorService", "Authenticator Service created");

        authenticator = new ElrefenAccountAuthenticator(this);
        manager = ApiHelper.getInstance();
        // init replaces the callback and the queue, so only a helper that no running ElrefenService
        // has started yet is initialised here.
        if (!manager.isAlive()) {
            manager.init(null, settings);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed unless new start intents arrive.
        return START_NOT_STICKY;
    }
}
