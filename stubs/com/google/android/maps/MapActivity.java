// Stand-in for the Google Maps add-on's MapActivity, written for this project (not the real
// library): a plain Activity, no map service behind it.
package com.google.android.maps;

import android.app.Activity;

/**
 * Base activity of a screen that holds a MapView.
 */
public abstract class MapActivity extends Activity {

	/** Whether the screen shows a route. */
	protected abstract boolean isRouteDisplayed();
}
