/*
 * Shows the progress dialog for a running places search, with its title and message taken from
 * string resources.
 */
package com.elrefen.android.client;

final class PlacesSearchingTask implements Runnable {
	final PlacesSearchActivity activity;
	
	PlacesSearchingTask(PlacesSearchActivity activity) {
		this.activity = activity;
	}

	/** Shows the searching progress dialog. */
	@Override
	public final void run() {
		String msg = activity.getResources().getString(R.string.seraching_places);
		activity.showProgress(activity.getResources().getString(R.string.seraching_places_title), msg);
	}
}
