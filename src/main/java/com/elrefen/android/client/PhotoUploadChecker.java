/*
 * Scans the uploader's shared upload queue on each scheduled run and reflects each upload's state
 * in its notification. Cancelled uploads lose their notification and leave the queue. Successful
 * uploads move into the uploaded-photos map, which starts the repeating keys task if it is idle.
 * Running uploads report their percent. When the queue ends up empty, the checker cancels its own
 * scheduled future and clears the running flag only once the future reports cancelled or done.
 */
package com.elrefen.android.client;

import com.elrefen.android.client.data.PendingPhotoUpload;
import com.elrefen.android.client.util.Logger;
import com.elrefen.comms.ImageUploader;

import java.util.Vector;
import java.util.concurrent.TimeUnit;

/** A runnable for checking upload status. */
final class PhotoUploadChecker implements Runnable {
	
	/** The photo uploader. */
	final PhotoUploader uploader;
	
	/** Creates a new upload checker. */
	PhotoUploadChecker(PhotoUploader uploader) {
		this.uploader = uploader;
	}
	
	/** Checks the upload process. */
	@Override
	public final void run() {
		// Removals are gathered here because removing from the Vector while iterating it would
		// throw a ConcurrentModificationException.
		Vector toRemove = new Vector();
		for (ImageUploader current : (Vector<ImageUploader>)uploader.uploads) {
			if (current.isCancelled()) {
				NotificationManagerHelper.cancelNotification(current.getStatus());
				toRemove.add(current);
			} else
			if (current.isUploading()) {
				if (current.isFinished()) {
					if (current.isSucceeded()) {
						Logger.logDebug("PhotoUploader", "Photo upload finished");
						NotificationManagerHelper.updateProgress(current.getStatus(), 100, ElrefenSession.getContext().getString(R.string.notbar_upload_processing));
						// The entry is keyed by image URL and keeps the notification id and
						// thumbnail for later lookup.
						uploader.uploadedPhotos.put(current.getImageUrl(), new PendingPhotoUpload(current.getImageUrl(), current.getStatus(), current.getThumbnailUri(), "0"));
						toRemove.add(current);
						Logger.logDebug("PhotoUploader", "Starting uploader...");
						if (!uploader.uploaderRunning) {
							uploader.uploaderRunning = true;
							// Runs the keys report every 1500 ms after a 1500 ms delay; the flag
							// stops a second schedule.
							uploader.uploaderFuture = uploader.executor.scheduleAtFixedRate(uploader.uploaderTask, 1500, 1500, TimeUnit.MILLISECONDS);
						}
					} else {
						// A failed upload is cancelled but stays in the queue during this pass.
						Logger.logDebug("PhotoUploader", "Photo upload error");
						current.cancel();
						NotificationManagerHelper.updateProgress(current.getStatus(), 100, ElrefenSession.getContext().getString(R.string.notbar_upload_error));
					}
				} else {
					int percent = current.getProgress();
					Logger.logDebug("PhotoUploader", "Photo upload percent = "+percent);
					NotificationManagerHelper.updateProgress(current.getStatus(), percent, null);
				}
			}
		}
		for (ImageUploader current : (Vector<ImageUploader>)toRemove) {
			uploader.uploads.remove(current);
			// Reset runs only after the upload has left the queue.
			current.reset();
		}
		if (uploader.uploads.isEmpty()) {
			Logger.logDebug("PhotoUploader", "Stopping checker...");
			if (uploader.checkerRunning) {
				uploader.checkerFuture.cancel(true);
				// If cancel did not take effect, the flag stays true and the future is kept.
				uploader.checkerRunning = !(uploader.checkerFuture.isCancelled()||uploader.checkerFuture.isDone());
				if (!uploader.checkerRunning) uploader.checkerFuture = null;
			}
		}
	}
}
