/*
 * Pairs a tag view with its position in the image's own pixel coordinates.
 */
package com.elrefen.android.view;

import android.view.View;

public final class PhotoTag {
    public int normX;
    public int normY;
    public View view;
}
