/*
 * Runnable that removes the view's Uri from the app BitmapCache before reloading, so loadUri
 * decodes fresh content instead of returning the cached bitmap.
 */
package com.elrefen.android.view;

import com.elrefen.android.client.util.Logger;

final class AutoImageUpdater implements Runnable {
    final AutoImageObserver observer;

    AutoImageUpdater(AutoImageObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        BitmapCache.getAppInstance(this.observer.view.getContext()).removeUriBitmap(this.observer.view.uri);
        this.observer.view.loadUri(this.observer.view.uri);
        Logger.logDebug("AutoImageView", "Image updated for " + this.observer.view.uri);
    }
}
