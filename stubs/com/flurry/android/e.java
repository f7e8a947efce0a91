// Stand-in for the Flurry analytics agent, written for this project (not the real library). It
// sends nothing; it only logs the calls. The one-letter names are the ones FlurryTracker calls.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class e {

	private static final String TAG = "FlurryStandIn";

	private e() {
	}

	/** Session start with an API key. */
	public static void a(Context context, String apiKey) {
		Log.d(TAG, "start session");
	}

	/** Session stop. */
	public static void a() {
		Log.d(TAG, "stop session");
	}

	/** Event. */
	public static void b(String event) {
		Log.d(TAG, "event " + event);
	}

	/** Session end. */
	public static void a(Context context) {
		Log.d(TAG, "end session");
	}

	/** User id. */
	public static void a(String userId) {
		Log.d(TAG, "user id set");
	}
}
