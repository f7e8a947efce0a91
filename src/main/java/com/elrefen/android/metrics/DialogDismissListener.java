/*
 * Resets InterstitialDialog.showing whenever the dialog is dismissed by any path, so a later show
 * call can open another.
 */
package com.elrefen.android.metrics;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final InterstitialDialog owner;
	DialogDismissListener(InterstitialDialog toWrap){this.owner = toWrap;}
	@Override
	public final void onDismiss(DialogInterface dialog) {
		InterstitialDialog.showing = false;
	}
}
