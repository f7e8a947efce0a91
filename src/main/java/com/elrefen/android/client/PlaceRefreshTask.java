package com.elrefen.android.client;

/** A task that refreshes the current place view. */
final class PlaceRefreshTask implements Runnable {
	final PlaceActivity activity;
	
	PlaceRefreshTask(PlaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Reloads the place data before refreshing the views that show it.
		PlaceActivity.reloadPlace(this.activity);
		
		this.activity.refreshViews();
	}
}
