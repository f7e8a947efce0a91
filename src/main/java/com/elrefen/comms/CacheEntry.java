package com.elrefen.comms;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;

/**
 * Internal representation of a cached bitmap.
 */
final class CacheEntry {
    
    // MEMBERS
    
	public String url = "";
	/**
	 * A soft reference, so cached bitmaps can be collected under memory pressure. Readers must
	 * handle a null result from get.
	 */
	public Reference<Bitmap> bitmapRef = null;
	
	// METHODS
	
	public CacheEntry(String url, Bitmap bmp) {
		this.url = url;
		this.bitmapRef = new SoftReference<Bitmap>(bmp);
	}
}
