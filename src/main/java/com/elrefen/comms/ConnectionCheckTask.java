/*
 * After a five-second sleep, checks the monitor's HasConnectivityOverall flag and, only if it is
 * false, calls onConnectionRestored on every registered listener; the monitor's clearCheck is then
 * called whether the wait finished or was interrupted.
 */
package com.elrefen.comms;

import android.util.Log;

import java.util.Iterator;

/**
 * Waits five seconds and notifies the listeners if there is still no connectivity.
 */
final class ConnectionCheckTask
  implements Runnable
{
  final ElrefenConnectionMonitor monitor;

  ConnectionCheckTask(ElrefenConnectionMonitor monitor)
  {
    this.monitor = monitor;
  }

  public final void run()
  {
    try
    {
      Thread.sleep(5000L);
      if(!monitor.HasConnectivityOverall) {
        // Holding the list's lock while iterating stops other code that synchronizes on it from
        // changing the list mid-loop.
        synchronized(monitor.listeners)
        {
          Iterator it = monitor.listeners.iterator();
          while(it.hasNext()) {
            ConnectionListener2 l = (ConnectionListener2)it.next();
            l.onConnectionRestored();
          }
        }
      }
    }
    catch(InterruptedException ie)
    {
      Log.e("ElrefenConnectionMonitor", "InterruptedException", ie);
    }
    finally
    {
      // Runs on every exit path, including an interrupt or a listener throwing, so the monitor
      // always learns this check has ended.
      monitor.clearCheck(monitor);
    }
  }
}
