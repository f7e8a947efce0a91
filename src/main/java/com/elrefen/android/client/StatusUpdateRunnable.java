/*
 * Posts a status text and its publish flag through the service binder; a RemoteException is logged
 * and printed, not rethrown.
 */
package com.elrefen.android.client;

import android.os.RemoteException;

import com.elrefen.android.client.util.Logger;

final class StatusUpdateRunnable implements Runnable {

	final HomeActivity activity;
	private final String status;
	private final boolean publish;

	StatusUpdateRunnable(final HomeActivity instance, final String text, final boolean isElrefen) {
		activity = instance;
		status = text;
		publish = isElrefen;
	}

	@Override
	public final void run() {
		try {
			// publish carries the constructor's isElrefen argument unchanged.
			activity.serviceBinder.postStatus(status, publish);
		} catch (RemoteException e) {
			Logger.logErrorWithTrace("HomeActivity", "Remote Exception", e);
			e.printStackTrace();
		}
	}

}
