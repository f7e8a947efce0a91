/*
 * Dialog button listener that dismisses the dialog the button belongs to, whichever button was
 * pressed.
 */
package com.elrefen.android.client;

import android.content.DialogInterface;

final class SettingsDismissListener implements
        DialogInterface.OnClickListener {

    final SettingsActivity activity;

    SettingsDismissListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
            final int which) {
        dialog.dismiss();

    }
}
