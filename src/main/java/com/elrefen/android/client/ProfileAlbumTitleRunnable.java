package com.elrefen.android.client;

/**
 * Puts the album's name in the title bar of the album preview.
 */
final class ProfileAlbumTitleRunnable implements Runnable {
    final AlbumPreviewLoader loader;

    ProfileAlbumTitleRunnable(AlbumPreviewLoader loader) {
        this.loader = loader;
    }

    /**
     * Reads loader.activity.album when it runs, not when it is built, and must run on the UI
     * thread.
     */
    @Override
    public final void run() {
        loader.activity.titleView.setText(loader.activity.album.albumName);
    }
}
