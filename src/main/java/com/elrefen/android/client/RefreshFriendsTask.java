/*
 * Runnable that calls ApiHelper.refreshFriends with the helper it was built with.
 */
package com.elrefen.android.client;

final class RefreshFriendsTask implements Runnable {

    final ApiHelper helper;

    RefreshFriendsTask(ApiHelper helper) {
        this.helper = helper;
    }

    public final void run() {
        ApiHelper.refreshFriends(this.helper);
    }
}
