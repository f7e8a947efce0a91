package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

/**
 * Asks the service for the first photos of an album that has none yet; the profile callback then
 * shows them.
 */
final class AlbumPreviewLoader2 implements Runnable {
    final AlbumPreviewLoader loader;

    AlbumPreviewLoader2(AlbumPreviewLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        AlbumPreviewActivity activity = loader.activity;
        try {
            activity.loading = true;
            activity.serviceBinder.loadAlbumPhotos(activity.userId, activity.albumName, 0, 20);
        } catch (RemoteException e) {
            Log.e("TTI/aAlbumPreview", "error: " + e);
            activity.loading = false;
        }
    }
}
