/*
 * Starts a search when the keyboard's search action is pressed, in the same steps as the search
 * button. It returns true only for that action, so the editor still handles all other actions
 * itself.
 */
package com.elrefen.android.client;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class PlacesSearchEditorListener implements TextView.OnEditorActionListener {
	final PlacesSearchActivity activity;
	
	PlacesSearchEditorListener(PlacesSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		if (actionId==EditorInfo.IME_ACTION_SEARCH) {
			activity.searchTerm = activity.searchInput.getText().toString();
			activity.inputMethodManager.hideSoftInputFromWindow(activity.searchInput.getWindowToken(), 0);
			PlacesSearchActivity.startSearch(activity);
			result = true;
		}
		return result;
	}
}
