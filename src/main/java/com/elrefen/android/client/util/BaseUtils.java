/*
 * Abstract helpers, chosen per SDK level, for zoom support, saving a bitmap and the largest bitmap
 * size.
 */
package com.elrefen.android.client.util;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

public abstract class BaseUtils {
	public abstract boolean supportsZoom();
	public abstract boolean saveBitmap(String filename, Bitmap bitmap);
	public abstract int getMaxBitmapSize(DisplayMetrics metrics);
}
