/*
 * Copies the text extra and the isTweet flag from an intent into the home activity, then schedules
 * UI message 1009 after 150 ms.
 */
package com.elrefen.android.client;

import android.content.Intent;

final class IntentTextRunnable implements Runnable {

	final HomeActivity activity;
	private final Intent intent;

	IntentTextRunnable(final HomeActivity instance, final Intent i) {
		activity = instance;
		intent = i;
	}

	@Override
	public final void run() {
		// An intent without a text extra is ignored, and isTweet defaults to false.
		if (intent != null && intent.hasExtra("text")) {
			activity.statusText = intent.getStringExtra("text");
			activity.statusFlag = intent.getBooleanExtra("isTweet", false);
			activity.uiHandler.sendEmptyMessageDelayed(1009, 150);

		}
	}

}
