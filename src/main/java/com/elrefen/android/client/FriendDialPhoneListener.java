/*
 * Dialog button handler that opens the phone dialer with the stored number filled in.
 */
package com.elrefen.android.client;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class FriendDialPhoneListener implements android.content.DialogInterface.OnClickListener {

	final FriendsActivity activity;
	private final String phoneNumber;

	FriendDialPhoneListener(final FriendsActivity instance, final String number) {
		activity = instance;
		phoneNumber = number;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// ACTION_DIAL only prefills the dialer, so the user still places the call; trim removes
		// surrounding spaces before building the tel: URI.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.trim())));
	}

}
