/*
 * Takes the first location fix of a places search and tracks which location providers are enabled.
 * A fix that arrives before the search completes is stored, location updates and the timeout are
 * stopped, and then the service is disconnected if bound. With no service bound, an empty result
 * is delivered at once. Enable and disable events toggle the gps and network flags; other
 * providers and status changes are ignored.
 */
package com.elrefen.android.client;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Vector;

final class PlacesLocationListener implements LocationListener {

	final PlacesSearchActivity activity;
	
	PlacesLocationListener(PlacesSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// Fixes after the search has completed are ignored, so the first fix wins.
		if (!this.activity.searchCompleted) {
			this.activity.lastLocation = location;
			this.activity.locationManager.removeUpdates(this.activity.locationListener);
			// Cancelling the timeout keeps the timeout task from also delivering an empty result.
			PlacesSearchActivity.cancelLocationTimeout(this.activity);
			if (this.activity.serviceBinder != null) {
				this.activity.disconnectService();
			} else {
				this.activity.onPlacesResult(new Vector());	
			}
		}	
	}

	@Override
	public void onProviderDisabled(String provider) {
		if (provider.equals(LocationManager.GPS_PROVIDER)) {
			this.activity.gpsEnabled = false;
		}
		else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
			this.activity.networkEnabled = false;
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		if (provider.equals(LocationManager.GPS_PROVIDER)) {
			this.activity.gpsEnabled = true;
		}
		else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
			this.activity.networkEnabled = true;
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
}
