package com.elrefen.android.client.util;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Media scan callback for a picture saved by Utils8: logs where the gallery now holds it.
 */
final class AlbumPhoto implements MediaScannerConnection.OnScanCompletedListener {
	final Utils8 utils;

	AlbumPhoto(Utils8 utils) {
		this.utils = utils;
	}

	@Override
	public final void onScanCompleted(String path, Uri uri) {
		// Only logs. Android passes a null uri when the scan failed.
		Log.i("ExternalStorage", "Scanned " + path + " -> " + uri);
	}
}
