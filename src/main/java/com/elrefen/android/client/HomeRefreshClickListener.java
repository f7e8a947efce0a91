/*
 * Refresh button handler that first marks a refresh as pending, then loads the next feed page.
 */
package com.elrefen.android.client;

import android.view.View;

final class HomeRefreshClickListener implements View.OnClickListener {

	final HomeActivity activity;

	HomeRefreshClickListener(final HomeActivity instance) {
		activity = instance;
	}

	@Override
	public final void onClick(final View view) {
		HomeActivity.markRefreshPending(activity);
		HomeActivity.loadNextPage(activity);
	}

}
