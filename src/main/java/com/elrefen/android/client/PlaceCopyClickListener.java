/*
 * Shows the open-URL dialog for the first entry of the place's photo list, which must hold at
 * least one String.
 */
package com.elrefen.android.client;

import android.view.View;

import com.elrefen.android.client.util.ClientUtils;

final class PlaceCopyClickListener implements View.OnClickListener {
	final PlaceActivity activity;
	
	PlaceCopyClickListener(PlaceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		ClientUtils.showOpenUrlDialog(this.activity, (String) this.activity.place.getPhotos().get(0));
	}
}
