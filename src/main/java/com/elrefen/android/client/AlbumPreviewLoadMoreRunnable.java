/*
 * Redraws the album preview by calling showAlbum, as a Runnable that can be posted to run later.
 */
package com.elrefen.android.client;

final class AlbumPreviewLoadMoreRunnable implements Runnable {
  final AlbumPreviewActivity activity;

  AlbumPreviewLoadMoreRunnable(AlbumPreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.showAlbum();
  }
}
