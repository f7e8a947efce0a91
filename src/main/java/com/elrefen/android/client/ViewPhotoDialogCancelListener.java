/*
 * Clears the photo activity's shouldRefresh flag when a dialog it is attached to is cancelled, for
 * example by the back key.
 */
package com.elrefen.android.client;

import android.content.DialogInterface;

final class ViewPhotoDialogCancelListener implements DialogInterface.OnCancelListener {
    ViewPhotoDialogCancelListener(ViewPhotoActivity2 viewPhotoActivity2) {
        activity = viewPhotoActivity2;
    }

    public final void onCancel(DialogInterface dialoginterface) {
        activity.shouldRefresh = false;
    }

    final ViewPhotoActivity2 activity;
}
