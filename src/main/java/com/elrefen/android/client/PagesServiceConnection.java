/*
 * Keeps the pages activity's handle to the bound service up to date. On connect it wraps the
 * binder as the service interface in pageHost; on disconnect it sets pageHost back to null. Any
 * code using pageHost must expect null before connection and after a disconnect.
 */
package com.elrefen.android.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class PagesServiceConnection implements ServiceConnection {

    final PagesActivity activity;

    PagesServiceConnection(PagesActivity activity) {
        this.activity = activity;
    }
    
    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.activity.pageHost = ElrefenServiceStub.asInterface(service);
        Log.d("PagesActivity", "Atached to service: " + name);
    }
    
    public final void onServiceDisconnected(ComponentName name) {
        this.activity.pageHost = null;
        Log.d("PagesActivity", "Disconnected! " + name);
    }

}
