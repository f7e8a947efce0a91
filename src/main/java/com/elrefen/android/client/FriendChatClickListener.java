/*
 * Chat button handler on a friend row that logs an analytics event and opens ChatActivity for that
 * friend.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

final class FriendChatClickListener implements View.OnClickListener {

	final FriendItemClickListener listener;
	private final FriendItem friend;

	FriendChatClickListener(final FriendItemClickListener instance, final FriendItem item) {
		listener = instance;
		friend = item;
	}

	@Override
	public final void onClick(final View v) {
		FlurryTracker.logEvent("FriendList/OpenChat");
		Intent intent = new Intent(listener.activity, ChatActivity.class);
		// The uid goes in as a String extra, whereas the profile listeners put the uid value
		// directly.
		intent.putExtra("uid", String.valueOf(friend.uid));
		listener.activity.startActivity(intent);
	}

}
