/*
 * Dialog button listener that calls the static ElrefenSession.acceptChatOnly for whichever button
 * is pressed; it never reads the stored activity.
 */
package com.elrefen.android.client;

import android.content.DialogInterface;

final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
	final ElrefenActivity activity;

	ConfirmDialogClickListener(ElrefenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		ElrefenSession.acceptChatOnly();
	}
}
