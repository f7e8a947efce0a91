/*
 * Draws a pin bitmap at the activity's geoPoint. When a finger lifts, it reverse-geocodes that
 * point and shows the address in a short toast. The point is read from the activity on every draw
 * and every touch, so a later change to geoPoint moves the pin without a new overlay.
 */
package com.elrefen.android.client;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

final class MarkerOverlay extends Overlay {
  final PreviewMapActivity activity;

  MarkerOverlay(PreviewMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
    // The base overlay draws first, so the pin is painted on top.
    super.draw(canvas, mapView, shadow);

    Point screenPts = new Point();
    // Converts the geo point to screen pixels for the current pan and zoom.
    mapView.getProjection().toPixels(activity.geoPoint, screenPts);
    // The bitmap's top-left corner is placed 6 px left of and 27 px above the point, so the point
    // falls at offset (6, 27) inside the image.
    canvas.drawBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.gmaps),
        screenPts.x - 6, screenPts.y - 27, null);
    return true;
  }

  @Override
  public final boolean onTouchEvent(MotionEvent me, MapView mapView) {
    if (me.getAction() == MotionEvent.ACTION_UP) {
      try {
        Geocoder geoCoder = new Geocoder(activity.getBaseContext(), Locale.getDefault());
        // Divides microdegrees back into degrees; for example, 52520008 / 1E6 = 52.520008. Only
        // one address is requested.
        List<Address> addresses =
            geoCoder.getFromLocation(activity.geoPoint.getLatitudeE6() / 1E6,
                activity.geoPoint.getLongitudeE6() / 1E6, 1);
        StringBuffer addressString = new StringBuffer("");
        // If no address is found, the toast shows an empty string.
        if (addresses.size() > 0) {
          // getMaxAddressLineIndex() is the index of the last line, so it is included
          for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
            // Each address line is followed by a newline, so the text also ends with one.
            addressString.append(new StringBuilder(String.valueOf(addresses.get(0).getAddressLine(
                i))).append("\n").toString());
          }
        }
        Toast.makeText(activity.getBaseContext(), addressString.toString(), Toast.LENGTH_SHORT)
            .show();
      } catch (IOException e) {
        // After an IOException no toast is shown, but the lift is still consumed below.
        Log.e("PreviewMapActivity", "IO Exception: ", e);
        e.printStackTrace();
      }
      // Returning true consumes the lift; every other action returns false, so the map still
      // handles it.
      return true;
    }
    return false;
  }
}
