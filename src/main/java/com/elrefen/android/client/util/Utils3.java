/*
 * BaseUtils variant that turns off every optional feature: saving a bitmap reports failure, zoom
 * is off, and the max bitmap size is -1.
 */
package com.elrefen.android.client.util;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;

public class Utils3 extends BaseUtils {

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
		return -1;
	}
}
