/*
 * Runs on the UI thread after GeocodeLocationTask has set activity.geoPoint. It centres the map on
 * that point at zoom level 21 in plain map view, and replaces all overlays with a single
 * MarkerOverlay.
 */
package com.elrefen.android.client;

import com.google.android.maps.MapController;
import com.google.android.maps.Overlay;

import java.util.List;

final class MapAnimateTask implements Runnable {
  final GeocodeLocationTask geocodeTask;
  private final MapController controller;

  MapAnimateTask(GeocodeLocationTask geocodeTask, MapController controller) {
    this.geocodeTask = geocodeTask;
    this.controller = controller;
  }

  @Override
  public final void run() {
    controller.animateTo(geocodeTask.activity.geoPoint);
    controller.setZoom(21);
    geocodeTask.activity.mapView.setSatellite(false);
    MarkerOverlay marker = new MarkerOverlay(geocodeTask.activity);
    List<Overlay> overlays = geocodeTask.activity.mapView.getOverlays();
    // Clearing first keeps exactly one marker on the map even if geocoding runs again.
    overlays.clear();
    overlays.add(marker);
    // Forces a redraw so the new marker appears at once.
    geocodeTask.activity.mapView.invalidate();
  }
}
