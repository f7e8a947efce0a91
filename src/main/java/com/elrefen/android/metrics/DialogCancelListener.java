/*
 * Clears the shared InterstitialDialog.showing flag when the dialog is cancelled, so show can open
 * another one.
 */
package com.elrefen.android.metrics;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final InterstitialDialog owner;
	DialogCancelListener(InterstitialDialog toWrap){this.owner = toWrap;}
	@Override
	public final void onCancel(DialogInterface dialog) {
		InterstitialDialog.showing = false;
	}
}
