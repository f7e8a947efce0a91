/*
 * Switches the map between satellite and plain view on each tap; after each tap, the button label
 * names the other view.
 */
package com.elrefen.android.client;

import android.view.View;

final class SatelliteToggleListener implements View.OnClickListener {
  final PreviewMapActivity activity;

  SatelliteToggleListener(PreviewMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    if (activity.mapView.isSatellite() == false) {
      // For example, in plain view a tap turns satellite on and relabels the button with map_map.
      activity.viewButton.setText(activity.resources.getString(R.string.map_map));
      activity.mapView.setSatellite(true);
    } else {
      activity.viewButton.setText(activity.resources.getString(R.string.map_satellite));
      activity.mapView.setSatellite(false);
    }
  }
}
