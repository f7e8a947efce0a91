/*
 * Handles a tap on a place row, whose view tag holds the place id as a String. In selection mode,
 * it returns that id as the activity's result and finishes. Otherwise, it opens the place screen
 * for a result.
 */
package com.elrefen.android.client;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class PlacesItemClickListener implements View.OnClickListener {
	final PlacesSearchActivity activity;
	
	PlacesItemClickListener(PlacesSearchActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (this.activity.selectionMode) {
			Intent result = this.activity.getIntent();
			result.putExtra("extra_selection_mode_result", (String)v.getTag());
			// An activity embedded in a parent sets the result on the parent, so the caller
			// receives it.
			if (this.activity.getParent() == null) {
				this.activity.setResult(Activity.RESULT_OK, result);
			} else {
				this.activity.getParent().setResult(Activity.RESULT_OK, result);
			}
			this.activity.finish();
		} else {
			Intent newActivity = new Intent(this.activity, PlaceActivity.class);
			newActivity.putExtra("place_id", (String)v.getTag());
			// Request code 10 identifies this launch when the result comes back.
			this.activity.startActivityForResult(newActivity, 10);
		}
	}
}
