package com.elrefen.android.client;

import java.util.List;

/** A task that updates the places search results. */
final class PlacesResultsUpdateTask implements Runnable {
	final PlacesSearchActivity activity;
	private final List results;
	
	PlacesResultsUpdateTask(PlacesSearchActivity activity, List results) {
		this.activity = activity;
		this.results = results;
	}

	/** Updates the view with the search results. */
	@Override
	public final void run() {
		// The last location is cleared so the next search needs a new fix.
		this.activity.placesContainer.removeAllViews();
		this.activity.lastLocation = null;
		this.activity.showPlaces(results);
	}
}
