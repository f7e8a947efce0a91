/*
 * Sends the intent's text extra to the friend in activity.selectedUid, which
 * FriendMessageClickListener sets, and skips empty text.
 */
package com.elrefen.android.client;

import android.content.Intent;

final class ShareTextRunnable implements Runnable {

	final FriendsActivity activity;
	private final Intent intent;

	ShareTextRunnable(final FriendsActivity instance, final Intent intent) {
		activity = instance;
		this.intent = intent;
	}

	@Override
	public final void run() {

		String text = this.intent.getStringExtra("text");
		if (!text.equals("")) {
			FriendsActivity.sendText(activity, text, activity.selectedUid);
		}

	}

}
