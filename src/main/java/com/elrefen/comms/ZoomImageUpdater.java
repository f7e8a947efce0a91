/*
 * Runs on the zoom view's UI thread after ZoomImageLoadTask posts it. It passes the loaded bitmap
 * to zoomView.a, then tells the listener that loading ended.
 */
package com.elrefen.comms;

import android.graphics.Bitmap;

import com.sonyericsson.zoom.ImageZoomView;

	final class ZoomImageUpdater implements Runnable{
		
		final ZoomImageLoadTask owner;
		
		// MEMBERS
		private final ImageZoomView zoomView;
		private final Bitmap bitmap;
		private final ZoomLoadListener listener;

		// METHODS
		ZoomImageUpdater(ZoomImageLoadTask owner, ImageZoomView zoomImg, Bitmap bitmap, ZoomLoadListener listener) {
			this.owner = owner;
			this.zoomView = zoomImg;
			this.bitmap = bitmap;
			this.listener = listener;
		}
		
		public final void run(){
			zoomView.a(bitmap);
			// Called after a, so onLoadEnd follows the bitmap hand-off, the same order as the
			// cached path in displayZoom.
			listener.onLoadEnd();
		}
	}
