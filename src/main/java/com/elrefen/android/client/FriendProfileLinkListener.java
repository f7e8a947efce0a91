/*
 * Profile button handler that opens ProfileActivity with the same uid and fullname extras that
 * FriendProfileClickListener sends for a name tap.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

final class FriendProfileLinkListener implements View.OnClickListener {

	final FriendItemClickListener listener;
	private final FriendItem friend;

	FriendProfileLinkListener(final FriendItemClickListener instance, final FriendItem item) {
		listener = instance;
		friend = item;
	}

	@Override
	public final void onClick(final View v) {
		Intent intent = new Intent(listener.activity, ProfileActivity.class);
		// The extra key names and value types must stay in line with what ProfileActivity reads.
		intent.putExtra("uid", friend.uid);
		intent.putExtra("fullname", friend.name);
		listener.activity.startActivity(intent);
	}

}
