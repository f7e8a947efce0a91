/*
 * Keeps ElrefenService started and bound while this service lives: each start request starts and
 * binds it, and destroy unbinds it.
 */
package com.elrefen.android.client;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Started by the widget provider, this service starts and binds ElrefenService so the widget has a
 * live link to it.
 */
public class ElrefenWidget$WidgetService extends Service {
  protected ServiceConnection connection = new WidgetServiceConnection(this);

  IHomeService binder;

  @Override
  public IBinder onBind(Intent intent) {
    // Returning null means no client can bind to this service.
    return null;
  }

  @Override
  public void onDestroy() {
    try {
      // Unbinding a connection that is not bound throws, which is caught and logged here.
      if (connection != null) {
        unbindService(connection);
      }
    } catch (Exception e) {
      Log.e("ElrefenWidget", "Unable to unbind service", e);
    }
    super.onDestroy();
  }

  @Override
  public void onStart(Intent intent, int startId) {
    super.onStart(intent, startId);
    Intent i = new Intent(this, ElrefenService.class);
    startService(i);
    // Flag 0 binds without auto-create, so the startService call just before it is what brings
    // ElrefenService up.
    bindService(i, connection, 0);
  }

  @Override
  public boolean onUnbind(Intent intent) {
    return super.onUnbind(intent);
  }
}
