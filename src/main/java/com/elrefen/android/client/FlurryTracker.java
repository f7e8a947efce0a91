/*
 * Static wrapper around com.flurry.android.e that gates its calls on one shared started flag.
 * startSession sets the flag and endSession clears it, so logEvent, setUserId and stopSession
 * forward only between those two calls.
 */
package com.elrefen.android.client;

import android.content.Context;

public final class FlurryTracker
{
  /**
   * Shared by all callers in the process; endSession is the only method that sets it back to
   * false.
   */
  private static boolean started = false;
  
  public static void startSession(Context context)
  {
    // Starts at most once, and only when the settings flag returned by isEnabled() is true.
    if (ElrefenSession.getSettings().isEnabled() && !started)
    {
      com.flurry.android.e.a(context, "YOUR_FLURRY_API_KEY");
      started = true;
    }
  }
  
  public static void stopSession()
  {
    // Leaves started set to true, so later calls keep forwarding until endSession runs.
    if (started) {
      com.flurry.android.e.a();
    }
  }
  
  public static void logEvent(String event)
  {
    if (started) {
      com.flurry.android.e.b(event);
    }
  }
  
  public static void endSession(Context context)
  {
    if (started)
    {
      com.flurry.android.e.a(context);
      started = false;
    }
  }
  
  public static void setUserId(String userId)
  {
    if (started) {
      com.flurry.android.e.a(userId);
    }
  }
}
