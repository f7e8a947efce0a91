/*
 * Upload button handler that either warns that only one photo can be uploaded at a time or shows a
 * dialog to choose between camera and gallery. The warning toast is kept on the activity and
 * reused, so repeated taps replace its text and do not stack new toasts.
 */
package com.elrefen.android.client;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

final class PhotoUploadClickListener implements View.OnClickListener {

	final HomeActivity activity;

	PhotoUploadClickListener(final HomeActivity instance) {
		activity = instance;
	}

	@Override
	public final void onClick(final View arg0) {
		if (PhotoUploader.getInstance().hasPendingUploads()) {
			if (activity.toast != null) {
				// Cancelling before setText and show makes the reused toast display again from the
				// start with the current text.
				activity.toast.cancel();
				activity.toast.setText(activity.resources.getString(R.string.only_one_photo_same_time));
				activity.toast.show();
			} else {
				activity.toast = Toast.makeText(ElrefenSession.getContext(), activity.resources.getString(R.string.only_one_photo_same_time),
						Toast.LENGTH_LONG);
				activity.toast.show();
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setInverseBackgroundForced(true);
			builder.setTitle(activity.getString(R.string.mi_upload_photo));
			// The label order sets the indexes PhotoSourceDialogListener checks: 0 for capture, 1
			// for select.
			builder.setItems(new String[] { activity.getString(R.string.mi_upload_photo_capture), activity.getString(R.string.mi_upload_photo_select) },
					new PhotoSourceDialogListener(this));
			builder.setCancelable(true);
			builder.show();
		}

	}
}
