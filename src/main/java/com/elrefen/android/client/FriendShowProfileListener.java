/*
 * Handler on a friend row's phone button that looks up the friend's full profile and opens the
 * profile dialog with its avatar URL.
 */
package com.elrefen.android.client;

import android.view.View;

import com.elrefen.android.client.data.FullProfile;

final class FriendShowProfileListener implements View.OnClickListener {

	final FriendItemClickListener listener;
	private final FriendItem friend;

	FriendShowProfileListener(final FriendItemClickListener instance, final FriendItem item) {
		listener = instance;
		friend = item;
	}

	@Override
	public final void onClick(final View v) {
		// The lookup result is used without a null check, so the uid must resolve to a stored
		// profile.
		FullProfile profile = ElrefenDataManager.getFullProfile(friend.uid);
		FriendsActivity.openProfileDialog(listener.activity, profile.getAvatarUrl(),
				profile);
	}

}
