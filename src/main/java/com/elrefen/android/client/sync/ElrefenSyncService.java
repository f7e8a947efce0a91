/*
 * Gives the sync framework the adapter binder and handles a few command actions. onStartCommand
 * dispatches on the intent's action. DO_REGISTRATION and DO_UNREGISTRATION send C2DM register or
 * unregister requests to the gsf package, while the other listed actions send no outgoing request.
 * onBind relies on the adapter that onCreate makes, and the Service lifecycle runs onCreate first.
 */
package com.elrefen.android.client.sync;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.elrefen.android.client.ElrefenSession;

/**
 * Hosts the sync adapter; onCreate makes the one static adapter that onBind hands to the system.
 */
public class ElrefenSyncService extends Service {
    /**
     * Guards the check-then-create of syncAdapter, so two instances of the service created at the
     * same time cannot build two adapters.
     */
    private static final Object lock = new Object();
    private static ElrefenSyncAdapter syncAdapter = null;

    /**
     * Registered in onCreate and unregistered in onDestroy, so a service that was only bound, never
     * started, has it registered once as well.
     */
    private final BroadcastReceiver syncReceiver = new NewNotificationsReceiver(this);

    @Override
    public IBinder onBind(final Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        synchronized (lock) {
            if (syncAdapter == null) {
                // Built with the application context rather than the service, so the static
                // adapter does not keep a destroyed service instance alive.
                syncAdapter = new ElrefenSyncAdapter(getApplicationContext());
            }
        }
        registerReceiver(syncReceiver, new IntentFilter("ACTION_PUSH_RECEIVED_NEW_NOTIFICATIONS"));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(syncReceiver);
        super.onDestroy();
    }

    @Override
    public void onStart(final Intent intent, final int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (intent != null) {
            if (intent.getAction().equals("ACTION_SYNC_SERVICE_REGISTRATION")) {
                if (intent.hasExtra("EXTRA_SYNC_SERVICE_REGISTRATION_ID")) {
                    intent.getStringExtra("EXTRA_SYNC_SERVICE_REGISTRATION_ID");
                }
            } else if (intent.getAction().equals("ACTION_SYNC_SERVICE_PUSH_RECEIVED_ERR")) {
                if (intent.hasExtra("EXTRA_SYNC_SERVICE_REGISTRATION_ERR")) {
                    intent.getIntExtra("EXTRA_SYNC_SERVICE_REGISTRATION_ERR", 0);
                }
            } else if (intent.getAction().equals("ACTION_SYNC_SERVICE_PUSH_RECEIVED")) {
            } else if (intent.getAction().equals("ACTION_SYNC_SERVICE_DO_REGISTRATION")) {
                // A registration request is sent only when ElrefenSession.supportsApiLevel8()
                // holds and no push registration id is stored yet.
                if (ElrefenSession.supportsApiLevel8() && !ElrefenSession.hasPushRegistrationId()) {
                    final Intent i = new Intent("com.google.android.c2dm.intent.REGISTER");
                    i.setPackage("com.google.android.gsf");
                    // The PendingIntent identifies this app to the C2DM registration service, and
                    // sender names the account that pushes come from.
                    i.putExtra("app", PendingIntent.getBroadcast(ElrefenSyncService.this, 0, new Intent(), 0));
                    i.putExtra("sender", ElrefenSession.getSupportEmail());
                    startService(i);
                }
            } else if (intent.getAction().equals("ACTION_SYNC_SERVICE_DO_UNREGISTRATION")) {
                if (ElrefenSession.hasPushRegistrationId()) {
                    // The unregister request is sent only while a registration id is stored, and
                    // it carries the same app PendingIntent as registration.
                    final Intent i = new Intent("com.google.android.c2dm.intent.UNREGISTER");
                    i.setPackage("com.google.android.gsf");
                    i.putExtra("app", PendingIntent.getBroadcast(ElrefenSyncService.this, 0, new Intent(), 0));
                    startService(i);
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
