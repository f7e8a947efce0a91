/*
 * Runnable that LoadImageTask posts to the view's queue, so that the loaded bitmap is set on the
 * UI thread.
 */
package com.elrefen.comms;

import android.graphics.Bitmap;
import android.widget.ImageView;

	final class LoadImageUpdater implements Runnable{
		
		final LoadImageTask owner;
		
		// MEMBERS
		private final ImageView imageView;
		private final Bitmap bitmap;

		
		// METHODS
		LoadImageUpdater(LoadImageTask owner, ImageView photo, Bitmap bitmap){
			this.owner = owner;
			this.imageView = photo;
			this.bitmap = bitmap;
		}
		
		public final void run(){
			imageView.setImageBitmap(bitmap);
		}
	}
