/*
 * Binds the widget status activity to the service: on connect it wraps the binder with
 * ElrefenServiceStub.asInterface and stores it in the activity's service field, and on disconnect
 * it sets that field back to null, which the save listener treats as not ready.
 */
package com.elrefen.android.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class WidgetStatusServiceConnection implements ServiceConnection {
    WidgetStatusServiceConnection(WidgetStatusActivity act) {
        activity = act;
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.service = ElrefenServiceStub.asInterface(service);
        Log.d("WidgetStatusActivity", (new StringBuilder()).append("Atached to service: ").append(name).toString());
    }

    public final void onServiceDisconnected(ComponentName name) {
        activity.service = null;
        Log.d("widget", "Disconnected!");
    }

    final WidgetStatusActivity activity;
}
