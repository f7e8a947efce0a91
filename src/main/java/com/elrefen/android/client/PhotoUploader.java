package com.elrefen.android.client;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.elrefen.android.client.data.PendingPhotoUpload;
import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.android.client.util.Logger;
import com.elrefen.android.image.ImageUtils;
import com.elrefen.threading.WorkerThread;
import com.elrefen.comms.ImageUploader;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** A class for uploading photos. */
public final class PhotoUploader {
	
	/** The singleton instance. */
	private static PhotoUploader instance = new PhotoUploader();
	
	/** The queue of uploads in process. */
	Vector uploads = new Vector();
	
	/** The uploaded photos, keyed by their image url. */
	protected Map uploadedPhotos = new HashMap();
	
	/** The service callbacks. */
	ServiceCallbackForwarder listener = null;
	
	/** The uploads callback. */
	private WorkerThread uploadCallback = null;
	
	/** The executor. */
	final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2);
	
	/** Whether the uploads checker thread is running. */
	boolean checkerRunning = false;
	
	/** The uploads checker thread. */
	ScheduledFuture checkerFuture = null;
	
	/** Whether the uploaded keys task is running. */
	boolean uploaderRunning = false;
	
	/** The uploaded keys task. */
	ScheduledFuture uploaderFuture = null;
	
	/** The task that reports the uploaded keys. */
	Runnable uploaderTask = new PhotoUploadKeysTask(this);
	
	/** The task that checks the uploads progress. */
	Runnable checkerTask = new PhotoUploadChecker(this);
	
	/** Creates a new uploader. */
	private PhotoUploader() {}
	
	/** Returns PhotoUploader's singleton instance. */
	public static PhotoUploader getInstance() {
		return PhotoUploader.instance;
	}
	
	/** Sets uploader's listener. */
	public static void setListener(ServiceCallbackForwarder listener) {
		PhotoUploader.instance.listener = listener;
	}
	
	/** Adds a photo to the upload queue if no other upload is pending.
	 * 
	 * @param uri the filesystem url of the photo to be uploaded.
	 * @param authority the filesystem authority for storing temporary files.
	 * @param callback the worker that processes and uploads the photo.
	 */
	public final void enqueuePhoto(Uri uri, String authority, WorkerThread callback) {
		Logger.logDebug("PhotoUploader", "Adding photo to upload "+uri.toString());
		// Only one upload is queued at a time; a photo enqueued while another is pending is
		// silently dropped.
		if (this.uploads.isEmpty()) {
			// The callback is kept for the later upload step in processPhoto, so it must be set
			// before the process task runs.
			this.uploadCallback = callback;
			ImageUploader current = new ImageUploader("0.7.1", ElrefenSession.getSettings().sessionId, ElrefenSession.getSettings().uploadServer);
			current.setUri(uri);
			// The compressed copy is always written to the same cache path, which is why a second
			// concurrent upload would overwrite it.
			current.setThumbnailUri(Uri.parse("content://"+authority+"/.cache/upload.jpg"));
			this.uploads.add(current);
			this.uploadCallback.enqueue(new PhotoProcessTask(this, current));
		}
	}
	
	/** Processes a photo to be uploaded.
	 * 
	 * @param uploader the uploader containing the photo
	 * to be processed.
	 */
	public final void processPhoto(ImageUploader uploader) {
		Logger.logDebug("PhotoUploader", "Processing photo to upload "+uploader.getThumbnailUri().toString());
		Log.d("PhotoUploader", "Trying to upload '"+uploader.toString()+"'");
		boolean isError = false;
		OutputStream out = null;
		try {
			Logger.logDebug("PhotoUploader", "Photorizing image...");
			Bitmap bm = ImageUtils.loadPhoto(uploader.getUri());
			if (bm == null) {
				Log.e("PhotoUploader", "Unable to decode image from "+uploader.toString()+"!");
				isError = true;
			} else {
				Logger.logInfo("PhotoUploader", "Photorized bitmap density:"+bm.getDensity()+" width:"+bm.getWidth()+" heigth:"+bm.getHeight()+" config:"+bm.getConfig());
				Logger.logDebug("PhotoUploader", "Compressing image...");
				long s = System.currentTimeMillis();
				out = ElrefenDataManager.openOutputStream(uploader.getThumbnailUri());
				// compress returns false when it cannot encode; that case is treated as an error
				// rather than uploading a partial file.
				if (bm.compress(Bitmap.CompressFormat.JPEG, 80, out)){
					Logger.logDebug("PhotoUploader", "Photo compressed");
					out.flush();
					long d = System.currentTimeMillis()-s;
					Logger.logPerformance("PhotoUploader", "Time to compress a file", d);
					Logger.logInfo("PhotoUploader", "Compressed bitmap density:"+bm.getDensity()+" width:"+bm.getWidth()+" heigth:"+bm.getHeight()+" config:"+bm.getConfig());
					// The bitmap is only recycled on success; on compression failure it is left to
					// the garbage collector.
					bm.recycle();
				} else {
					Log.e("PhotoUploader", "Unable to compress image from "+uploader.toString()+"!");
					isError = true;
				}
			}
		} catch (Exception e) {
			Log.e("PhotoUploader", "error processing photo", e);
			isError = true;
		} finally {
			// Closed in finally so the stream is released on decode, compress or exception
			// failures alike.
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
					Log.e("PhotoUploader", e.getMessage(), e);
				}
		}
		if (isError) {
			Log.e("PhotoUploader", "Could not resize "+uploader.toString()+" to "+uploader.getThumbnailUri());
			this.uploads.remove(uploader);
		} else {
			// The random positive status doubles as the notification id used for later progress
			// updates and cancellation.
			uploader.setStatus(ClientUtils.randomPositiveInt());
			NotificationManagerHelper.showUploadNotification(uploader.getStatus());
			this.uploadCallback.enqueue(uploader);
			Logger.logInfo("PhotoUploader", "Uploading photo '"+uploader.getThumbnailUri()+"'...");
		}
		Logger.logDebug("PhotoUploader", "Starting checker...");
		// The checker is started even after an error, so it can remove cancelled or finished
		// uploads and stop itself when the queue empties.
		if (!checkerRunning) {
			checkerRunning = true;
			// Polls upload progress every 1500 ms, starting 1500 ms from now.
			checkerFuture = executor.scheduleAtFixedRate(checkerTask, 1500, 1500, TimeUnit.MILLISECONDS);
		}
	}
	
	/** Removes an uploaded photo from our cache.
	 * 
	 * @param thumbnailUrl the key of the photo
	 * to be removed.
	 */
	public final void removeUploaded(String thumbnailUrl) {
		uploadedPhotos.remove(thumbnailUrl);
		if (uploadedPhotos.isEmpty()) {
			Logger.logDebug("PhotoUploader", "Stopping uploader...");
			if (uploaderRunning) {
				uploaderFuture.cancel(true);
				// The flag stays true only if cancel did not take effect, so a later call can try
				// again.
				uploaderRunning = !(uploaderFuture.isCancelled()||uploaderFuture.isDone());
				if (!uploaderRunning) uploaderFuture = null;
			}
		}
	}
	
	/** Returns the information about an uploaded photo.
	 * 
	 * @param thumbnailUrl the key of the photo.
	 * 
	 * @return the uploaded photo information.
	 */
	public final PendingPhotoUpload getUploaded(String thumbnailUrl) {
		return (PendingPhotoUpload)uploadedPhotos.get(thumbnailUrl);
	}
	
	/** Whether there is any pending upload. */
	public final boolean hasPendingUploads() {
		return !uploads.isEmpty();
	}
}
