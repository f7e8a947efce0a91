/*
 * UI-thread step after FriendListRefresher. It updates the empty state and shows the list, creates
 * the adapter on the first run or notifies it on later runs, and sets load-more visibility from
 * hasMorePages.
 */
package com.elrefen.android.client;

import android.view.View;

import com.elrefen.android.client.adapter.FriendListAdapter;

final class FriendListUiUpdater implements Runnable {

	final FriendListRefresher refresher;

	FriendListUiUpdater(final FriendListRefresher instance) {
		refresher = instance;
	}

	@Override
	public final void run() {
		FriendListActivity.refreshEmptyState(refresher.activity);
		refresher.activity.listView.setVisibility(View.VISIBLE);

		if (refresher.activity.adapter == null) {
			// The adapter is created and attached once; later runs only call notifyDataSetChanged.
			refresher.activity.adapter = new FriendListAdapter(refresher.activity, refresher.activity.friendItems, refresher.activity.inflater);
			refresher.activity.listView.setAdapter(refresher.activity.adapter);
		} else {
			refresher.activity.adapter.notifyDataSetChanged();
		}

		refresher.activity.setLoadMoreVisible(refresher.activity.hasMorePages);
	}
}
