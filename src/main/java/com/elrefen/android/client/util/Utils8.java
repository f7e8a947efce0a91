/*
 * BaseUtils variant backed by external storage: zoom is reported as supported, and bitmaps are
 * saved, only while storage is mounted read-write. saveBitmap writes a JPEG at quality 100 into
 * the public Pictures directory under the uid as file name, then asks the media scanner to index
 * it with an AlbumPhoto callback. The max bitmap size is the display density in dpi.
 */
package com.elrefen.android.client.util;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import com.elrefen.android.client.ElrefenSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class Utils8 extends BaseUtils {

	/**
	 * Checks if external storage is available to at least read
	 */
	private boolean isExternalStorageReadable() {
		boolean isReadable = false;
		final String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			isReadable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			isReadable = true;
		}
		return isReadable;
	}

	/**
	 * Checks if external storage is mounted for writing
	 */
	private boolean isExternalStorageWritable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	@Override
	public final boolean supportsZoom() {
		final boolean isZoomSupported;
		// MEDIA_MOUNTED passes both checks, so read-only media fails here.
		if (isExternalStorageReadable() && isExternalStorageWritable()) {
			isZoomSupported = true;
		} else {
			isZoomSupported = false;
		}
		return isZoomSupported;
	}

	@Override
	public final int getMaxBitmapSize(final DisplayMetrics metrics) {
		return metrics.densityDpi;
	}

	@Override
	public final boolean saveBitmap(final String uid, final Bitmap bitmap) {
		boolean outcome = true;
		/*
		 * Checks if external storage is available for read and write
		 */
		if (isExternalStorageReadable() && isExternalStorageWritable()) {
			final File publicPictureDirectory = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			// The uid is the file name as given, with no extension added, and an existing file of
			// that name is overwritten.
			final File file = new File(publicPictureDirectory, uid);
			try {
				// If the directory still does not exist after this, FileOutputStream throws and
				// the method returns false.
				publicPictureDirectory.mkdirs();
				final OutputStream os = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
				os.flush();
				os.close();
				// Scanning runs asynchronously, so true is returned once the file is written,
				// before the scan completes.
				MediaScannerConnection.scanFile(ElrefenSession.getContext(),
						new String[] { file.toString() }, null,
						new AlbumPhoto(this));
			} catch (Exception e) {
				// Any failure while writing or starting the scan is logged as a warning and makes
				// the result false.
				Log.w("ExternalStorage", "Error writing " + file, e);
				outcome = false;
			}
		} else {
			outcome = false;
		}
		return outcome;
	}

}
