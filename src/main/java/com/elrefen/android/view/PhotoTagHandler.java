/*
 * Handler bound to the Looper of the constructing thread that holds its PhotoTagLayout and
 * overrides nothing.
 */
package com.elrefen.android.view;

import android.os.Handler;

final class PhotoTagHandler extends Handler {
    final PhotoTagLayout layout;

    PhotoTagHandler(PhotoTagLayout layout) {
        super();
        this.layout = layout;
    }
}
