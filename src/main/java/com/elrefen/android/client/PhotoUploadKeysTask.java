package com.elrefen.android.client;

import java.util.List;
import java.util.Set;
import java.util.Vector;

/** A runnable that reports the keys of the uploaded photos. */
final class PhotoUploadKeysTask implements Runnable {
	
	/** The photo uploader. */
	final PhotoUploader uploader;
	
	/** Creates a new uploads keys task. */
	PhotoUploadKeysTask(PhotoUploader uploader) {
		this.uploader = uploader;
	}

	/** Sends a list with the keys of all the uploaded photos to the listener. */
	@Override
	public final void run() {
		List uploadedKeys = new Vector();
		for (String thumb : (Set<String>)this.uploader.uploadedPhotos.keySet()) {
			uploadedKeys.add(thumb);
		}
		// Assumes setListener was called before uploads start; a null listener would throw here
		// every period.
		this.uploader.listener.contactListUpdated(uploadedKeys);
	}
}
