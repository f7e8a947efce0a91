/*
 * Memory-sensitive bitmap cache that maps Integer keys to SoftReferences, so the garbage collector
 * can clear entries under memory pressure. Keys are resource IDs, String hash codes or Uri hash
 * codes, all in one key space, so equal values share one entry. Getters check isCached, decode and
 * store on a miss, and then read the entry back. Two lazily created shared instances exist, and
 * other instances can be constructed directly. Decoding uses purgeable options.
 */
package com.elrefen.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.elrefen.android.client.ElrefenDataManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class BitmapCache {
    private static BitmapCache defaultCache = null;
    private static BitmapCache appCache = null;
    /**
     * The synchronized map makes each single call atomic, but the check, decode and put sequences
     * are not, so two threads may both decode the same key.
     */
    private Map bitmaps = Collections.synchronizedMap(new HashMap());
    private Context context = null;
    private BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    public BitmapCache() {
        this.context = null;
        // This constructor has no context, so preload and getCachedResource decode nothing for it.
        this.decodeOptions.inPurgeable = true;
    }

    public BitmapCache(Context appContext) {
        this.context = appContext;
        this.decodeOptions.inPurgeable = true;
        this.decodeOptions.inInputShareable = true;
    }

    /**
     * An entry counts as cached only if it is present, its reference has not been cleared and its
     * bitmap is not recycled; any failed check leads to a fresh decode.
     */
    private boolean isCached(Integer key) {
        return this.bitmaps.containsKey(key) && this.bitmaps.get(key) != null && ((Bitmap) ((SoftReference) this.bitmaps.get(key)).get()) != null && !((Bitmap) ((SoftReference) this.bitmaps.get(key)).get()).isRecycled();
    }

    /**
     * The context from the first call is kept for the app instance, and later contexts are
     * ignored.
     */
    public static synchronized BitmapCache getAppInstance(Context context) {
        if (appCache == null) {
            appCache = new BitmapCache(context);
        }
        return appCache;
    }

    /**
     * This is a separate shared instance from the app instance, and its bitmaps are not shared
     * with it.
     */
    public static synchronized BitmapCache getInstance(Context context) {
        if (defaultCache == null) {
            defaultCache = new BitmapCache(context);
        }
        return defaultCache;
    }

    private boolean isKeyCached(String key) {
        // Keys are reduced to String.hashCode, so two different strings with equal hash codes map
        // to the same entry.
        return isCached(Integer.valueOf(key.hashCode()));
    }

    public final void clear() {
        this.bitmaps.clear();
    }

    public final boolean containsKey(String key) {
        return isKeyCached(key);
    }

    /**
     * Decodes with the given context rather than the stored one; a NullPointerException or
     * OutOfMemoryError yields null.
     */
    private Bitmap decodeResource(Context context, int resID) {
        Bitmap bitmap = null;
        try {
            if (!isCached(Integer.valueOf(resID))) {
                this.bitmaps.put(Integer.valueOf(resID), new SoftReference(BitmapFactory.decodeResource(context.getResources(), resID, this.decodeOptions)));
            }
            // This can still be null if the collector clears the reference between the put and
            // this get.
            bitmap = (Bitmap) ((SoftReference) this.bitmaps.get(Integer.valueOf(resID))).get();
        } catch (NullPointerException e) {
        } catch (OutOfMemoryError e2) {
        }
        return bitmap;
    }

    /**
     * With no entry for the key, get returns null and the dereference throws NullPointerException,
     * so check containsKey first.
     */
    public final Bitmap getBitmapByKey(String key) {
        return (Bitmap) ((SoftReference) this.bitmaps.get(Integer.valueOf(key.hashCode()))).get();
    }

    /**
     * Relies on the stored context through preload; without it, nothing is stored, the lookup
     * throws, and the caught exception gives null.
     */
    public final Bitmap getCachedResource(int resID) {
        Bitmap bitmap = null;
        try {
            preload(resID);
            bitmap = (Bitmap) ((SoftReference) this.bitmaps.get(Integer.valueOf(resID))).get();
        } catch (NullPointerException e) {
        } catch (OutOfMemoryError e2) {
        }
        return bitmap;
    }

    public final Bitmap getResource(Context context, int resID) {
        return decodeResource(context, resID);
    }

    public final Bitmap getUriBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            // A failed decode stores a reference to null, which isCached rejects, so the next call
            // tries again.
            if (!isCached(Integer.valueOf(uri.hashCode()))) {
                try {
                    InputStream is = ElrefenDataManager.openStream(uri);
                    // When openStream returns null, nothing is stored, the read below throws
                    // NullPointerException, and null is returned.
                    if (is != null) {
                        this.bitmaps.put(Integer.valueOf(uri.hashCode()), new SoftReference(BitmapFactory.decodeStream(is, null, this.decodeOptions)));
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                }
            }
            bitmap = (Bitmap) ((SoftReference) this.bitmaps.get(Integer.valueOf(uri.hashCode()))).get();
        } catch (NullPointerException e3) {
        } catch (OutOfMemoryError e4) {
        }
        return bitmap;
    }

    public final void preload(int resID) {
        if (this.context != null && !isCached(Integer.valueOf(resID))) {
            this.bitmaps.put(Integer.valueOf(resID), new SoftReference(BitmapFactory.decodeResource(this.context.getResources(), resID, this.decodeOptions)));
        }
    }

    /**
     * The first live bitmap for a key wins; a later put is ignored until that entry is cleared or
     * recycled.
     */
    public final void putBitmap(String key, Bitmap b) {
        if (!isKeyCached(key)) {
            this.bitmaps.put(Integer.valueOf(key.hashCode()), new SoftReference(b));
        }
    }

    /**
     * Every bitmap still referenced is recycled before the map is emptied.
     */
    public final void recycleAll() {
        for (SoftReference softReference : (Collection<SoftReference>) this.bitmaps.values()) {
            if (softReference.get() != null) {
                ((Bitmap) softReference.get()).recycle();
            }
        }
        clear();
    }

    /**
     * The entry is dropped without recycling, so the next getUriBitmap decodes the Uri again.
     */
    public final void removeUriBitmap(Uri uri) {
        this.bitmaps.remove(Integer.valueOf(uri.hashCode()));
    }
}
