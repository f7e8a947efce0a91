/*
 * ContentObserver for an AutoImageView that, when notified while the view still has a uri, posts
 * an AutoImageUpdater to the view's handler to reload the image.
 */
package com.elrefen.android.view;

import android.database.ContentObserver;

import com.elrefen.android.client.util.Logger;

final class AutoImageObserver extends ContentObserver {
    final AutoImageView view;

    public AutoImageObserver(AutoImageView v) {
        super(v.getHandler());
        this.view = v;
    }

    @Override
    public final void onChange(boolean selfChange) {
        if (this.view.uri != null) {
            Logger.logDebug("AutoImageView", "Notify received for " + this.view.uri);
            this.view.getHandler().post(new AutoImageUpdater(this));
        }
    }
}
