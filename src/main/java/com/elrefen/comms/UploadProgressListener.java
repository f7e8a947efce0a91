/*
 * Copies each percent the upload reports into its ImageUploader's progress field, which
 * getProgress returns.
 */
package com.elrefen.comms;

import com.upload.http.multipart.entity.ProgressListener;

final class UploadProgressListener implements ProgressListener {
	
	final ImageUploader owner;
	
	// METHODS

	UploadProgressListener(ImageUploader owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgress(int percents) {
		owner.progress = percents;
	}

}
