/*
 * Tab activity that holds a home service reference, the application object, and a service
 * connection constructed with this activity.
 */
package com.elrefen.android.client;

import android.app.TabActivity;
import android.content.ServiceConnection;

public class PagesActivity extends TabActivity {
  IHomeService pageHost = null;
  private ElrefenApplication application = null;

  private ServiceConnection mConnection = new PagesServiceConnection(this);

}
