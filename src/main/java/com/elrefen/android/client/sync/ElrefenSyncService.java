package com.elrefen.android.client.sync;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.elrefen.android.client.ElrefenSession;

/**
 * syncAdapter is static and never assigned here, so onBind relies on it being set elsewhere.
 */
public class ElrefenSyncService extends Service {
    private static final Object lock = new Object();
    private static ElrefenSyncAdapter syncAdapter = null;

    /**
     * Registered in onStart and unregistered in onDestroy; if the service was only bound, never
     * started, unregister throws.
     */
    private final BroadcastReceiver syncReceiver = new NewNotificationsReceiver(this);

    @Override
    public IBinder onBind(final Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(syncReceiver);
        super.onDestroy();
    }

    @Override
    public void onStart(final Intent intent, final int startId) {
        super.onStart(intent, startId);
        // Called on every start, so the same receiver can be registered more than once.
        registerReceiver(syncReceiver, new IntentFilter("ACTION_PUSH_RECEIVED_NEW_NOTIFICATIONS"));
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // Every branch compares getAction() directly, so an intent without an action throws.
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
                // Asks for a C2DM registration only on API level 8 and above, and only once per
                // stored id.
                if (ElrefenSession.supportsApiLevel8() && !ElrefenSession.hasPushRegistrationId()) {
                    final Intent i = new Intent("com.google.android.c2dm.intent.REGISTER");
                    i.setPackage("com.google.android.gsf");
                    // The empty PendingIntent identifies this app to the push service.
                    i.putExtra("app", PendingIntent.getBroadcast(ElrefenSyncService.this, 0, new Intent(), 0));
                    i.putExtra("sender", ElrefenSession.getSupportEmail());
                    startService(i);
                }
            } else if (intent.getAction().equals("ACTION_SYNC_SERVICE_DO_UNREGISTRATION")) {
                // Unregisters only when an id is stored.
                if (ElrefenSession.hasPushRegistrationId()) {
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
