/*
 * Dialog button handler with an empty body, for a button that needs no action of its own.
 */
package com.elrefen.android.client;

import android.content.DialogInterface;

final class FriendDialogCancelListener implements android.content.DialogInterface.OnClickListener {

	final FriendsActivity activity;

	FriendDialogCancelListener(final FriendsActivity instance) {
		activity = instance;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Nothing
	}

}
