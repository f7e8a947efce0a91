/*
 * Rebuilds the friend items off the UI thread, then posts FriendListUiUpdater to show them. When
 * filtering, it fetches friends from the service binder, with or without the user's own profile,
 * and sorts them by name; otherwise it reuses allFriends in its current order. Each profile
 * becomes a FriendItem with enabled flags, and when filtering only profiles matching the search
 * text are kept. friendItems is refilled while holding its own lock, and the adapter reads that
 * same list.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.android.client.util.Logger;

import java.util.Collections;
import java.util.List;

final class FriendListRefresher implements Runnable {

	final FriendListActivity activity;

	FriendListRefresher(final FriendListActivity instance) {
		activity = instance;
	}

	@Override
	public final void run() {
		try {
			if (activity.filterEnabled) {
				if (activity.showOwnProfile) {
					Logger.logDebug("FriendListActivity", "Requested Show Own Profile - mProfile " + FriendListActivity.ownProfile.getPhone() + " "
							+ FriendListActivity.ownProfile.getUidString());
					Logger.logDebug("FriendListActivity", "Requesting getAllFriendsAndMe...");
					activity.displayList = activity.serviceBinder.getFriendsAndMe();
				} else {
					Logger.logDebug("FriendListActivity", "Requesting getAllFriends...");
					activity.displayList = activity.serviceBinder.getFriends();
				}

			} else {
				activity.displayList = activity.allFriends;
			}

			List<String> friendIds = activity.serviceBinder.getOnlineFriends();
			// Sort friends Id for binary search
			Collections.sort(friendIds);

			if (activity.filterEnabled) {
				// Sorting changes displayList in place and only happens for lists just fetched
				// from the binder.
				Collections.sort(activity.displayList, new FriendNameComparator(this));
			}

			synchronized (activity.friendItems) {
				activity.friendItems.clear();
				// The search text is lowercased and passed through removeAccents, the same two
				// steps applied to each profile's chat server value below, so both sides are
				// compared in the same form.
				String findName = ClientUtils.removeAccents(activity.searchText.toLowerCase());
				for (final FullProfile profile : activity.displayList) {
					FriendItem friend = new FriendItem();
					friend.name = profile.getPhone();
					friend.uid = profile.getUid();
					friend.phoneEnabled = profile.getAvatarUrl() != null && !profile.getAvatarUrl().equals("");
					friend.profileEnabled = true;
					friend.messageEnabled = profile.isProfilePublic();
					// chatEnabled is true only when the uid's string form is among the sorted
					// online ids; e.g. uid 42 must appear as "42".
					friend.chatEnabled = Collections.binarySearch(friendIds, String.valueOf(profile.getUid())) >= 0;
					// si estamos filtrando y el campo incluye el texto
					// deseado o si NO estamos filtrando
					if (activity.filterEnabled && (activity.filterEnabled && (ClientUtils.removeAccents(profile.getChatServer().toLowerCase()).contains(findName)))) {
						// When filtering, a profile is kept only if its normalized chat server
						// value contains the normalized search text.
						activity.friendItems.add(friend);
					} else if (!activity.filterEnabled) {
						activity.friendItems.add(friend);
					}
				}
			}
			// Views are updated on the UI thread after friendItems is fully rebuilt and its lock
			// released; a RemoteException skips this step and is only logged.
			activity.runOnUiThread(new FriendListUiUpdater(this));
		} catch (RemoteException e) {
			Log.e("FriendListActivity", "Remote Exception: ", e);
		}
	}
}
