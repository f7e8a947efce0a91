package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

/**
 * Sends the menu's new message, as the inbox does, to the friend picked for it; the service
 * answers through onStringFlagC.
 */
final class MessageSendRunnable implements Runnable {
	final ElrefenActivity activity;
	private final String text;
	private final long uid;

	MessageSendRunnable(ElrefenActivity activity, String text, long uid) {
		this.activity = activity;
		this.text = text;
		this.uid = uid;
	}

	@Override
	public final void run() {
		// Null or empty text is dropped, so nothing is sent.
		if (text != null && !text.equals("")) {
			try {
				activity.serviceBinder.sendMessage(text, null, uid);
			} catch (RemoteException e) {
				Log.e(activity.logTag, "Remote Exception", e);
			}
		}
	}
}
