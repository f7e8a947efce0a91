/*
 * BaseUtils variant with bitmap saving and zoom turned off that reports the display density in
 * dots per inch as its maximum bitmap size.
 */
package com.elrefen.android.client.util;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

public class Utils4 extends BaseUtils {

	@Override
	public final boolean saveBitmap(final String uid, final Bitmap bitmap) {
		return false;
	}

	@Override
	public final boolean supportsZoom() {
		return false;
	}

	@Override
	public final int getMaxBitmapSize(final DisplayMetrics metrics) {
		return metrics.densityDpi;
	}
}
