/*
 * Resolves the activity's address text to a map point off the UI thread, then hands the map update
 * to the UI thread. It tries the platform Geocoder first and falls back to fetchGeocodeJson and
 * parseGeoPoint when that fails or finds nothing. The result is shared through activity.geoPoint,
 * which MapAnimateTask and MarkerOverlay read later.
 */
package com.elrefen.android.client;

import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

final class GeocodeLocationTask implements Runnable {
  final PreviewMapActivity activity;
  private final MapController controller;

  GeocodeLocationTask(PreviewMapActivity activity, MapController controller) {
    this.activity = activity;
    this.controller = controller;
  }

  @Override
  public final void run() {
    List<Address> results = null;
    Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
    try {
      // Up to 5 matches are requested, but only the first is used.
      results = geocoder.getFromLocationName(activity.address, 5);
    } catch (IOException e) {
      Log.e("PreviewMapActivity", "Error opening geocoder", e);
      e.printStackTrace();
    }
    if ((results != null) && (results.size() > 0)) {
      // Degrees become integer microdegrees; for example, latitude 52.520008 gives 52520008.
      activity.geoPoint =
          new GeoPoint(((int) (results.get(0).getLatitude() * 1e6)), ((int) (results.get(0)
              .getLongitude() * 1e6)));
    } else {
      activity.geoPoint =
          PreviewMapActivity
              .parseGeoPoint(PreviewMapActivity.fetchGeocodeJson(activity.address.trim()
                  .replaceAll(" ", "%20")));
    }
    // If both lookups give null, the map is left untouched.
    if (activity.geoPoint != null) {
      activity.runOnUiThread(new MapAnimateTask(this, controller));
    }
  }
}
