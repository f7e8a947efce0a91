/*
 * Sends a checkin for the place using the "text" extra of the intent captured at construction; a
 * missing extra yields null.
 */
package com.elrefen.android.client;

import android.content.Intent;

/** A task that notifies a text change. */
final class PlaceTextExtraTask implements Runnable {
	final PlaceActivity activity;
	private final Intent intent;
	
	PlaceTextExtraTask(PlaceActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void run() {
		PlaceActivity.sendCheckin(activity, intent.getStringExtra("text"));
	}
}
