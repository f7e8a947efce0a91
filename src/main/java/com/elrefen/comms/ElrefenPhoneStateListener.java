/*
 * Telephony listener that keeps the monitor's mobile-data and phone-service flags in step with
 * Android callbacks and tells each registered listener on every change of those flags. Each flag
 * is changed only on a real transition, so a repeated state produces no second notification.
 */
package com.elrefen.comms;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import java.util.Iterator;

/**
 * ElrefenPhoneStateListener extended class to look for network connectivity.
 */
final class ElrefenPhoneStateListener extends PhoneStateListener
{
  final ElrefenConnectionMonitor monitor;

  ElrefenPhoneStateListener(ElrefenConnectionMonitor monitor)
  {
    super();
    this.monitor = monitor;
  }

  public final void onDataConnectionStateChanged(int state)
  {
    super.onDataConnectionStateChanged(state);
    // State 0 is disconnected and 2 is connected; other states, such as connecting or suspended,
    // leave the flag and the listeners untouched.
    if(state == 0 && monitor.HasConnectivityMobileData)
    {
      monitor.HasConnectivityMobileData = false;
      ConnectionListener2 l;
      for(Iterator it = monitor.listeners.iterator(); it.hasNext(); l.onDataDisconnected())
        l = (ConnectionListener2)it.next();

    } else
    if(state == 2 && !monitor.HasConnectivityMobileData)
    {
      monitor.HasConnectivityMobileData = true;
      ConnectionListener2 l;
      for(Iterator it = monitor.listeners.iterator(); it.hasNext(); l.onDataConnected())
        l = (ConnectionListener2)it.next();

    }
  }

  public final void onServiceStateChanged(ServiceState serviceState)
  {
    // State 0 is in-service; any other state, such as out of service or emergency only, counts as
    // losing service.
    if(!monitor.HasPhoneService && serviceState.getState() == 0)
    {
      monitor.HasPhoneService = true;
      ConnectionListener2 l;
      for(Iterator it = monitor.listeners.iterator(); it.hasNext(); l.onServiceAvailable())
        l = (ConnectionListener2)it.next();

    } else
    if(monitor.HasPhoneService && serviceState.getState() != 0)
    {
      monitor.HasPhoneService = false;
      ConnectionListener2 l;
      for(Iterator it = monitor.listeners.iterator(); it.hasNext(); l.onServiceLost())
        l = (ConnectionListener2)it.next();

    }
  }
}
