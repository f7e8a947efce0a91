/*
 * Runnable queued by bulkInsertFriends that inserts friend rows on the worker thread, then
 * persists the last friends update time.
 */
package com.elrefen.android.client;

import android.content.ContentValues;

import com.elrefen.android.client.data.FriendsContract;

final class FriendsBulkInsertTask implements Runnable {
	private final ContentValues values[];

	FriendsBulkInsertTask(ContentValues values[]) {
		this.values = values;
	}

	@Override
	public final void run() {
		// The timestamp is saved only after bulkInsert returns.
		ElrefenDataManager.contentResolver.bulkInsert(FriendsContract.FRIENDS_URI, values);
		ElrefenDataManager.saveLastFriendsUpdate();
	}

}
