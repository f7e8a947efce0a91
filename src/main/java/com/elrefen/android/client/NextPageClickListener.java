/*
 * Click handler that asks the service binder to load the next feed page while the friend list is
 * not complete.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.view.View;

import com.elrefen.android.client.util.Logger;

final class NextPageClickListener implements View.OnClickListener {

	final HomeActivity activity;

	NextPageClickListener(final HomeActivity instance) {
		activity = instance;
	}

	@Override
	public final void onClick(final View arg0) {
		try {
			if (!ElrefenDataManager.isFriendListComplete()) {
				// The album count view stops taking clicks before the request; the page asked for
				// is the offset plus one, e.g. offset 3 requests page 4.
				activity.albumCountView.setClickable(false);
				activity.serviceBinder.loadFeedPage(ElrefenDataManager.friendsOffset + 1);
			}
		} catch (RemoteException e) {
			Logger.logErrorWithTrace("HomeActivity", "Remote Exception", e);
			e.printStackTrace();
		}
	}
}
