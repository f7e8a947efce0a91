/*
 * Handler for the name of an open friend row that opens ProfileActivity with the friend's uid and
 * name.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

final class FriendProfileClickListener implements View.OnClickListener {

	final FriendItemClickListener listener;
	private final FriendItem friend;

	FriendProfileClickListener(final FriendItemClickListener instance, final FriendItem item) {
		listener = instance;
		friend = item;
	}

	@Override
	public final void onClick(final View v) {
		Intent intent = new Intent(listener.activity, ProfileActivity.class);
		// ProfileActivity reads these extras under the keys uid and fullname, so the keys must
		// match what it expects.
		intent.putExtra("uid", friend.uid);
		intent.putExtra("fullname", friend.name);
		listener.activity.startActivity(intent);
	}

}
