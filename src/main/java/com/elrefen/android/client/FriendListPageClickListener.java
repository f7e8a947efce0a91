/*
 * Load-more button handler that asks the activity for the next page of friends.
 */
package com.elrefen.android.client;

import android.view.View;

final class FriendListPageClickListener implements View.OnClickListener {

	final FriendListActivity activity;

	FriendListPageClickListener(final FriendListActivity instance) {
		activity = instance;
	}

	@Override
	public final void onClick(final View arg0) {
		// The page index is the loaded count divided by 20 as an integer: 40 or 45 friends both
		// request page 2.
		activity.loadPage(activity.allFriends.size() / 20);

	}

}
