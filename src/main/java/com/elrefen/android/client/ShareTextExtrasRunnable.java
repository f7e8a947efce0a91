/*
 * Runnable that copies the "text" extra and the "isTweet" flag from the intent onto the activity.
 * Only then does it queue message 1008 on the activity's handler, 150 ms later.
 */
package com.elrefen.android.client;

import android.content.Intent;

final class ShareTextExtrasRunnable implements Runnable {

	final ShareActivity activity;

	private final Intent intent;

	ShareTextExtrasRunnable(final ShareActivity activity, final Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void run() {
		if (intent != null && intent.hasExtra("text")) {

			activity.sharedText = intent.getStringExtra("text");
			// isTweet defaults to false when that extra is missing.
			activity.sharedTextFlag = intent.getBooleanExtra("isTweet", false);

			activity.handler.sendEmptyMessageDelayed(
					1008, 150L);
		}
	}
}
