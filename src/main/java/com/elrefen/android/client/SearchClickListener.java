/*
 * Search button handler that posts OpenPlaceSearchRunnable on the UI handler after 10 ms instead
 * of running it directly.
 */
package com.elrefen.android.client;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

	final HomeActivity activity;

	SearchClickListener(final HomeActivity instance) {
		activity = instance;
	}

	@Override
	public final void onClick(final View view) {
		activity.uiHandler.postDelayed(new OpenPlaceSearchRunnable(this), 10);
	}
}
