/*
 * Dialog click listener whose onClick ignores both the dialog and the button pressed.
 */
package com.elrefen.android.client.util;

import android.content.DialogInterface;

final class NoOpClickListener2 implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {}
}
