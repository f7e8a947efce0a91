package com.elrefen.android.client;

import com.elrefen.comms.ImageUploader;

/** A task that processes a photo to be uploaded. */
final class PhotoProcessTask implements Runnable {

	/** The photo uploader. */
	final PhotoUploader uploader;
	
	/** The photo to be processed. */
	private final ImageUploader photo;
	
	/** Creates a new photo process task.
	 * 
	 * @param uploader the PhotoUploader instance.
	 * @param photo the photo to be processed.
	 */
	PhotoProcessTask(PhotoUploader uploader, ImageUploader photo) {
		this.uploader = uploader;
		this.photo = photo;
	}
	
	/** Starts the photo processing. */
	@Override
	public final void run() {
		// Runs on the worker given to enqueuePhoto, keeping decode and compression off the
		// caller's thread.
		this.uploader.processPhoto(this.photo);
	}
	
}
