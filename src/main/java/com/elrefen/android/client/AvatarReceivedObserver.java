/*
 * Content observer that reacts to avatar changes by scheduling a delayed UI message on the home
 * activity's handler.
 */
package com.elrefen.android.client;

import android.database.ContentObserver;
import android.os.Handler;

import com.elrefen.android.client.util.Logger;

final class AvatarReceivedObserver extends ContentObserver {

	final HomeActivity activity;

	AvatarReceivedObserver(final HomeActivity instance, final Handler handler) {
		super(handler);
		activity = instance;
	}

	@Override
	public final void onChange(final boolean selfChange) {
		Logger.logDebug("HomeActivity", "Avatars Received");
		// Only one message 1001 is queued at a time, so a burst of changes within 2 seconds yields
		// a single message.
		if (!activity.uiHandler.hasMessages(1001)) {
			activity.uiHandler.sendEmptyMessageDelayed(1001, 2000);
		}
	}

}
