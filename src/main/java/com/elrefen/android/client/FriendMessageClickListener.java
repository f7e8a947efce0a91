/*
 * Message button handler that stores the friend's uid as the activity's selectedUid and opens the
 * content editor with the message title and hint.
 */
package com.elrefen.android.client;

import android.view.View;

final class FriendMessageClickListener implements View.OnClickListener {

	final FriendItemClickListener listener;
	private final FriendItem friend;

	FriendMessageClickListener(final FriendItemClickListener instance, final FriendItem item) {
		listener = instance;
		friend = item;
	}

	@Override
	public final void onClick(final View v) {
		// selectedUid must be set before the editor opens, because ShareTextRunnable sends the
		// returned text to that uid.
		listener.activity.selectedUid = friend.uid;
		listener.activity.openContentEditor(listener.activity, 12, 60, R.string.content_title_msg,
				R.string.hint_chatbox);
	}

}
