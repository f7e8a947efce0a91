/*
 * Starts a search from the button. It copies the input text into the search term and hides the
 * keyboard first.
 */
package com.elrefen.android.client;

import android.view.View;

final class PlacesSearchClickListener implements View.OnClickListener {
	final PlacesSearchActivity activity;
	
	PlacesSearchClickListener(PlacesSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.searchTerm = activity.searchInput.getText().toString();
		activity.inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
		PlacesSearchActivity.startSearch(activity);
	}
}
