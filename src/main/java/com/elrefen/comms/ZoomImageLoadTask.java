/*
 * Thread started by ImagePool.displayZoom when the image is not cached. It loads the bitmap
 * through ImagePool.getBitmap and posts it to the zoom view's UI thread.
 */
package com.elrefen.comms;

import android.graphics.Bitmap;

import com.sonyericsson.zoom.ImageZoomView;

	final class ZoomImageLoadTask extends Thread{
		
		// MEMBERS
		private final ImageZoomView zoomView;
		private final String url;
		private final ZoomLoadListener listener;
		
		
		// METHODS
		ZoomImageLoadTask(String url, ImageZoomView zoomImg, ZoomLoadListener listener) {
			super();
			this.url = url;
			this.zoomView = zoomImg;
			this.listener = listener;
		}

		@Override						
		public final void run(){
			// Load image
			Bitmap bitmap = ImagePool.getBitmap(url);
			
			// Once loaded, display it using main UI thread
			if (bitmap != null && url.equals(zoomView.d())) {
				// The post is skipped when the bitmap is null or when url no longer equals
				// zoomView.d(). In both cases, onLoadEnd is not called from here.
				zoomView.post(new ZoomImageUpdater(this, zoomView, bitmap, listener));
			}
		}
	}
