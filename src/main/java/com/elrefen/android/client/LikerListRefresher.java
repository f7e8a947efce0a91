/*
 * Shows the liker list in place of the spinner, creating the adapter and footer on the first run
 * and only notifying the adapter afterwards.
 */
package com.elrefen.android.client;

import android.view.View;

import com.elrefen.android.client.adapter.LikerAdapter;

final class LikerListRefresher implements Runnable {
	final LikerActivity activity;
	
	LikerListRefresher(LikerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		// Works only while the list has no header views; once any header exists, this refresher
		// changes nothing.
		if(activity.likerList.getHeaderViewsCount() <=0) {
			activity.loadingBar.setVisibility(View.GONE);
			activity.likerList.setVisibility(View.VISIBLE);
	
			if(activity.likerAdapter == null) {
				// start a new adapter
				activity.likerAdapter = new LikerAdapter(activity.likers, activity.inflater);
				// The footer is added before setAdapter, which older ListView versions require.
				activity.likerList.addFooterView(activity.footerView);
				activity.likerList.setAdapter(activity.likerAdapter);
			} else {
				activity.likerAdapter.notifyDataSetChanged();
			}
		}
	}	
}
