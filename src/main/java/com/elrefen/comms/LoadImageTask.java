/*
 * Background thread that gets a bitmap through ImagePool.getBitmap, from the cache or by download
 * with retries. It then posts the bitmap to the view's UI thread.
 */
package com.elrefen.comms;

import android.graphics.Bitmap;
import android.widget.ImageView;

	final class LoadImageTask extends Thread{
		
		private final ImageView imageView;
		private final String url;
		
		LoadImageTask(String url, ImageView photo){
			super();
			this.url = url;
			this.imageView = photo;
		}

		@Override						
		public final void run(){
			// Load image
			Bitmap bitmap = ImagePool.getBitmap(url);
			
			// Once loaded, display it using main UI thread
			if (bitmap != null) {
				// Skipped when every retry failed, so the view keeps its current image. The post
				// is needed because the view must be updated on the UI thread.
				imageView.post(new LoadImageUpdater(this, imageView, bitmap));
			}
			
		}
	}
