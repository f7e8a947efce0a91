package com.elrefen.comms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.sonyericsson.zoom.ImageZoomView;
import com.elrefen.android.client.R;
import com.elrefen.android.client.util.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The photo pool is an image manager for too big images or series of images
 * implementing an LRU approach.
 */
public final class ImagePool {

    // MEMBERS

    private static ImagePool INSTANCE = new ImagePool();
    /**
     * The placeholder is shared and soft-referenced, so it is decoded again whenever it has been
     * collected.
     */
    private static Reference placeholderBitmap = null;
    // Create an empty LRU vector for remembering the least used photos
    private Vector lruOrder = new Vector();
    // Map the entries by URL for a fast access
    private Hashtable<String, CacheEntry> cacheMap = new Hashtable<String, CacheEntry>();

    // METHODS

    private ImagePool() {
    }

    /**
     * Gets the bitmap from a given url
     *
     * @param url
     *            photo url
     * @return Bitmap or null if there is a problem
     */
    private final static int MAX_RETRIES = 3;

    /**
     * Downloads on a miss, with up to MAX_RETRIES attempts. After an OutOfMemoryError it evicts
     * entries before the next attempt. Returns null if every attempt fails.
     */
    public static final Bitmap getBitmap(String url) {
	Bitmap bitmap = null;

	if (isCached(url)) {
	    CacheEntry ce = INSTANCE.cacheMap.get(url);
	    INSTANCE.touchEntry(ce);
	    // The soft reference can be cleared between isCached and this get, so the result may still
	    // be null.
	    bitmap = ce.bitmapRef.get();
	} else {
	    int retryCnt = 0;
	    while (retryCnt < MAX_RETRIES && bitmap == null) {
		boolean needRecovery = false;
		try {
		    bitmap = downloadBitmap(url);
		} catch (OutOfMemoryError outOfMemory) {
		    needRecovery = true;
		    Log.e("ImagePool", "Out Of Memory", outOfMemory);
		} catch (Exception e) {
		    Log.e("ImagePool", e.toString(), e);
		} finally {
		    if (bitmap != null) {
			CacheEntry ce = new CacheEntry(url, bitmap);
			// Putting a URL that is already cached replaces the map entry, but the old CacheEntry
			// stays in lruOrder.
			INSTANCE.cacheMap.put(url, ce);
			INSTANCE.lruOrder.addElement(ce);
		    } else {
			Log.d("ImagePool", "RETRY n." + retryCnt + " for " + url);
			if (needRecovery)
			    freeMemory();
		    }
		}

		retryCnt++;
	    }
	}

	return bitmap;
    }

    /**
     * Evicts up to 4 of the least recently used entries, stopping early once 4 or fewer remain.
     * For example, 7 entries drop to 4, and 3 entries drop to 2.
     */
    static public void freeMemory() {
	CacheEntry removable;
	int const_remove = 4;

	Logger.logDebug("ImagePool", "------------ Free Memory ---------");

	try {
	    for (int i = 0; i < const_remove; i++) {
		if (INSTANCE.lruOrder.size() > 0) {
		    removable = (CacheEntry) INSTANCE.lruOrder.firstElement();

		    if (removable != null) {
			Logger.logDebug("ImagePool", "----->" + removable.url);
			INSTANCE.lruOrder.remove(0);
			INSTANCE.cacheMap.remove(removable.url);
		    }
		}

		// Stop once the cache is small enough
		if (INSTANCE.lruOrder.size() <= 4)
		    break;
	    }

	    System.gc();
	} catch (Exception e) {
	    Log.e("ImagePool", "Error freeing memory", e);
	}

	Logger.logDebug("ImagePool", "------------ End Free Memory ---------");
    }

    /**
     * Moves the recently used entry to the end of the LRU cache
     *
     * @param ce
     */
    private void touchEntry(CacheEntry ce) {
	// Moves the entry to the tail of lruOrder, so the front always holds the least recently used
	// entry.
	this.lruOrder.remove(ce);
	this.lruOrder.addElement(ce);
    }

    /**
     * Method used to display the image in the ImageView passed for parameter.
     * A placeholder is used while waiting for image to load.
     *
     * @param url
     * @param photo
     */
    public static final void display(String url, final ImageView photo) {
	// On a miss, the placeholder is shown and a background thread loads the image. Callers run
	// this on the UI thread.
	if (isCached(url)) {
	    CacheEntry ce = INSTANCE.cacheMap.get(url);
	    INSTANCE.touchEntry(ce);
	    photo.setImageBitmap(ce.bitmapRef.get());
	} else {
	    // Launch a new thread in order to load the image and loading
	    // placeholder
	    Thread thread = new PreloadImageTask(url, photo);
	    Context context = photo.getContext();

	    // Load the reference to loading placeholder
	    Bitmap defaultBitmap = null;

	    if (placeholderBitmap == null
		    || placeholderBitmap.get() == null) {
		defaultBitmap = BitmapFactory.decodeResource(context
				.getResources(), R.drawable.photo_preload);
		placeholderBitmap = new SoftReference<Bitmap>(defaultBitmap);
	    } else {
		defaultBitmap = (Bitmap) placeholderBitmap.get();
	    }
	    
	    photo.setImageBitmap(defaultBitmap);
	    photo.setVisibility(View.VISIBLE);

	    thread.start();
	}
    }

    /**
     * Method used to display the image in the ImageZoomView passed for parameter.
     * A placeholder is used while waiting for image to load.
     *
     * @param url           Image url.
     * @param preloadUrl    Url of a cached image displayed until the image from the url is loaded.
     * @param preloadBitmap Image displayed until the image from the url is loaded, if the preload url is not cached.
     * @param zoomImage     Image zoom view.
     * @param listener      Notified when loading starts and ends.
     */
    public static final void displayZoom(final String url, final String preloadUrl, final Bitmap preloadBitmap, ImageZoomView zoomImage, ZoomLoadListener listener) {
    	listener.onLoadStart();
		// The target URL is recorded on the view first, so that a load task finishing later for a
		// different URL can be discarded.
		zoomImage.a(url);
		if (isCached(url)) {
		    CacheEntry ce = INSTANCE.cacheMap.get(url);
		    INSTANCE.touchEntry(ce);
		    zoomImage.a(ce.bitmapRef.get());
		    listener.onLoadEnd();
		} else {
		    // Launch a new thread in order to load the image and loading
		    // placeholder
		    Thread thread = new ZoomImageLoadTask(url, zoomImage, listener);
		    // Uses the preload URL's bitmap only when it is present in the map, even if its
		    // reference has been cleared. Otherwise it uses preloadBitmap.
		    if (INSTANCE.cacheMap.containsKey(preloadUrl)) {
		    	CacheEntry ce = INSTANCE.cacheMap.get(preloadUrl);
			    INSTANCE.touchEntry(ce);
		    	zoomImage.a(ce.bitmapRef.get());
		    } else {
		    	zoomImage.a(preloadBitmap);
		    }
		    
		    zoomImage.setVisibility(View.VISIBLE);
	    
		    thread.start();
		}
    }

    /**
     * Gets the image from cache. Returns null and logs an error if the image is
     * not cached.
     *
     * @param url
     * @return
     */
    public static final Bitmap getCachedBitmap(String url) {
	Bitmap bitmap = null;

	if (isCached(url)) {
	    CacheEntry ce = INSTANCE.cacheMap.get(url);
	    INSTANCE.touchEntry(ce);
	    bitmap = ce.bitmapRef.get();
	} else {
	    // Returns null on a miss. Callers should check isCached first.
	    Logger.logError("ImagePool", "getPhotoFromCache failed for "
		    + url);
	    // This should have not been called if we didn't assert it was
	    // cached
	}

	return bitmap;

    }

    /**
     * Method used to display the image in the ImageView passed for parameter.
     * No placeholder is shown while waiting for the image to load.
     *
     * @param photoURL
     * @param imageBox
     */
    public static final void displayWithoutPlaceholder(String photoURL,
	    final ImageView imageBox) {
	if (isCached(photoURL)) {
	    CacheEntry ce = INSTANCE.cacheMap.get(photoURL);
	    INSTANCE.touchEntry(ce);
	    imageBox.setImageBitmap(ce.bitmapRef.get());
	} else {
	    // Launch a new thread in order to load the image
	    Thread thread = new LoadImageTask(photoURL, imageBox);
	    imageBox.setVisibility(View.VISIBLE);
	    thread.start();
	}
    }

    /**
     * Returns true if the url is currently cached
     *
     * @param url
     * @return
     */
    public static boolean isCached(String url) {
	// A URL counts as cached only while its soft reference still holds a bitmap that has not been
	// recycled.
	return INSTANCE.cacheMap.containsKey(url)
		&& INSTANCE.cacheMap.get(url) != null
		&& INSTANCE.cacheMap.get(url).bitmapRef != null
		&& INSTANCE.cacheMap.get(url).bitmapRef.get() != null
		&& !INSTANCE.cacheMap.get(url).bitmapRef.get().isRecycled();
    }

    /**
     * Actually loads the bitmap from an url using a HTTP call
     *
     * @param url
     * @return
     */
    public static Bitmap downloadBitmap(String url) {
	Bitmap bitmap = null;
	ElrefenHttpClient client = ElrefenHttpClient.create();
	BufferedInputStream bufferedStream = null;

	try {
	    HttpResponse2 photoResponse = client.get(new HttpRequest2(url, null));
	    // A 16 KB buffer is placed in front of the decoder. The stream is closed in the finally
	    // block, but the client is not shut down.
	    bufferedStream = new BufferedInputStream(photoResponse.bodyStream, 16384);

	    // Decode image
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    // Purgeable decoding lets the system reclaim the pixel memory and decode again from the
	    // shared input when needed.
	    options.inPurgeable = true;
	    options.inInputShareable = true;
	    bitmap = BitmapFactory.decodeStream(bufferedStream, null, options);
	} catch (Exception e) {
	    Logger.logErrorWithTrace("ImagePool",
		    "Error loading image from URL", e);
	} finally {
	    if (bufferedStream != null) {
		try {
		    bufferedStream.close();
		} catch (IOException e) {
		    Logger.logErrorWithTrace("ImagePool", "Error closing stream", e);
		}
	    }
	}
	return bitmap;
    }

}
