/*
 * Service connection that stores the bound service's interface on the settings activity when the
 * service connects. It sets the field back to null when the service disconnects, and logs both
 * events with the component name.
 */
package com.elrefen.android.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class SettingsServiceConnection implements ServiceConnection {

    final SettingsActivity activity;

    SettingsServiceConnection(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(final ComponentName name,
            final IBinder binder) {

        activity.remoteService = ElrefenServiceStub.asInterface(binder);

        Log.d("SettingsActivity", "Atached to service: " + name); //$NON-NLS

    }

    @Override
    public final void onServiceDisconnected(final ComponentName name) {

        // After this, code that checks remoteService for null sees that the service is gone.
        activity.remoteService = null;

        Log.d("SettingsActivity", "Disconnected! " + name); //$NON-NLS

    }
}
