package com.elrefen.android.client;

import java.util.List;

/** A task that updates the places list. */
final class PlacesListUpdateTask implements Runnable {
	final PlacesSearchActivity activity;
	private final List results;
	
	PlacesListUpdateTask(PlacesSearchActivity activity, List results) {
		this.activity = activity;
		this.results = results;
	}

	/** Updates the view with the list results. */
	@Override
	public final void run() {
		// Clears old rows first so results replace rather than append.
		this.activity.placesContainer.removeAllViews();
		this.activity.showPlaces(results);
	}
}
