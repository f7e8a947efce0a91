/*
 * Uploads a photo picked from the device through the activity's service binder when run. A remote
 * failure and any other exception are logged under the activity's tag with separate messages and
 * are not rethrown.
 */
package com.elrefen.android.client;

import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

public final class DevicePhotoUploadRunnable implements Runnable {
	final ElrefenActivity activity;
	Uri photoUri;

	public DevicePhotoUploadRunnable(ElrefenActivity activity, Uri photoUri) {
		this.activity = activity;
		this.photoUri = photoUri;
	}

	@Override
	public final void run() {
		try {
			this.activity.serviceBinder.uploadPhoto(this.photoUri);
		} catch (RemoteException e) {
			Log.e(this.activity.logTag, "Remote error when uploading photo from device", e);
		} catch (Exception e) {
			Log.e(this.activity.logTag, "Error when uploading photo from device", e);
		}
	}
}
