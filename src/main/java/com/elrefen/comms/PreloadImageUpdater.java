/*
 * Runnable posted by PreloadImageTask. Running on the UI thread, it swaps the placeholder for the
 * downloaded bitmap.
 */
package com.elrefen.comms;

import android.graphics.Bitmap;
import android.widget.ImageView;

	final class PreloadImageUpdater implements Runnable{
		
		final PreloadImageTask owner;
		
		// MEMBERS
		private final ImageView imageView;
		private final Bitmap bitmap;


		// METHODS
		PreloadImageUpdater(PreloadImageTask owner, ImageView photo, Bitmap bitmap){
			this.owner = owner;
			this.imageView = photo;
			this.bitmap = bitmap;
		}
		
		public final void run(){
			imageView.setImageBitmap(bitmap);
		}
	}
