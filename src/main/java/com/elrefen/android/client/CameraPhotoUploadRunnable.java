/*
 * Uploads a camera photo through the activity's service binder when run. It can first ask the
 * service to add the captured file, read from the activity's captureUri, to the gallery.
 */
package com.elrefen.android.client;

import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

public final class CameraPhotoUploadRunnable implements Runnable {
	/**
	 * Set by whoever creates the runnable, before run; it starts out false, so the gallery step is
	 * skipped unless it is turned on.
	 */
	boolean addToMediaLibrary;
	final ElrefenActivity activity;
	Uri photoUri;

	public CameraPhotoUploadRunnable(ElrefenActivity activity, Uri photoUri) {
		this.activity = activity;
		this.photoUri = photoUri;
	}

	@Override
	public final void run() {
		try {
			if (this.addToMediaLibrary) {
				// The inner catch keeps a failed gallery save from stopping the upload that
				// follows.
				try {
					this.activity.serviceBinder.saveImageToGallery(this.activity.captureUri.getPath());
				} catch (Exception e) {
					Log.w(this.activity.logTag, "Could not add uploaded photo to the media library!", e);
				}
			}
			this.activity.serviceBinder.uploadPhoto(this.photoUri);
		} catch (RemoteException e) {
			Log.e(this.activity.logTag, "Remote error when uploading photo from camera", e);
		} catch (Exception e) {
			Log.e(this.activity.logTag, "Error when uploading photo from camera", e);
		}
	}
}
