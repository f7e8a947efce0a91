/*
 * Handles the choice in the photo source dialog: index 0 takes a picture with the camera and index
 * 1 picks one from the gallery, each logged first.
 */
package com.elrefen.android.client;

import android.content.DialogInterface;

final class PhotoSourceDialogListener implements android.content.DialogInterface.OnClickListener {

	final PhotoUploadClickListener clickListener;

	PhotoSourceDialogListener(final PhotoUploadClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int item) {
		// The indexes follow the order of labels PhotoUploadClickListener passes to setItems; any
		// other value does nothing.
		if (item == 0) {
			FlurryTracker.logEvent("Menu/UploadFromCamera");
			clickListener.activity.pickImageFromCamera();
		} else if (item == 1) {
			FlurryTracker.logEvent("Menu/UploadFromGallery");
			clickListener.activity.pickImageFromGallery();
		}
	}
}
