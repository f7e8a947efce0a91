/*
 * Thread started by ImagePool.display after it shows the placeholder. It fetches the image through
 * ImagePool.getBitmap and posts the result, which replaces the placeholder.
 */
package com.elrefen.comms;

import android.graphics.Bitmap;
import android.widget.ImageView;

	final class PreloadImageTask extends Thread{
		
		private final ImageView imageView;
		private final String url;
		
		PreloadImageTask(String url, ImageView photo){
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
				// If loading failed, the placeholder stays visible.
				imageView.post(new PreloadImageUpdater(this, imageView, bitmap));
			}
			
		}
	}
