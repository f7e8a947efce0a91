/*
 * Opens the tapped liker's profile. The list has no headers, so positions map straight to likers,
 * and a position at or past likers.size() is the footer and is ignored.
 */
package com.elrefen.android.client;

import android.view.View;
import android.widget.AdapterView;

import com.elrefen.android.client.data.FullProfile;

final class LikerItemClickListener implements AdapterView.OnItemClickListener {
	final LikerActivity activity;		
	
	LikerItemClickListener(LikerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		if (position < activity.likers.size()) {
			LikerActivity.openProfile(activity, (FullProfile) activity.likers.get(position));
		}
	}
}
