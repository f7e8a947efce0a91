/*
 * Handles taps in the album preview grid. A tap on a visible photo either hands that photo's id
 * and the album id back to the caller when the activity is in selecting mode, or opens the photo
 * viewer for it. A tap on any other position asks the home service for the next page of photos.
 * Once the album is complete, such a tap instead reveals up to four more photos that are already
 * loaded. The shared loading flag blocks a second request while it is set.
 */
package com.elrefen.android.client;

import android.app.Activity;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class AlbumPreviewClickListener implements AdapterView.OnItemClickListener {
  final AlbumPreviewActivity activity;

  AlbumPreviewClickListener(AlbumPreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View v, int position, long id) {
    // Loaded photos below visibleCount are photos. Any other position is the load-more tile.
    if (position < activity.album.photos.size() && position < activity.visibleCount) {
      if (activity.selecting) {
        Intent data = new Intent();
        data.putExtra("extra_collection_id", activity.album.photos.get(position).idPhoto);
        data.putExtra("extra_album_id", activity.album.albumId);

        // A hosted activity sets its result on the parent, the activity whose result the caller
        // receives.
        if (activity.getParent() == null) {
          activity.setResult(Activity.RESULT_OK, data);
        } else {
          activity.getParent().setResult(Activity.RESULT_OK, data);
        }
        activity.finish();
      } else {
        Intent ppIntent = new Intent(activity, ViewPhotoActivity2.class);
        ppIntent
        .putExtra("album", activity.album.albumId)
        .putExtra("uid", activity.userId)
        .putExtra("photoId", activity.album.photos.get(position).idPhoto);

        activity.startActivity(ppIntent);
      }
    } else if(!activity.loading) {
      // The item past the visible photos loads more of the album
      activity.loading = true;
      if(!activity.album.getAlbumComplete()) {
        try {
          // The page index comes from the count already loaded, in pages of five. For example, 12
          // loaded photos give offset 2.
          int off = activity.album.photos.size() / 5;
          activity.homeService.loadAlbumPhotos(activity.userId, activity.albumName, off, 5);
        } catch (RemoteException e) {
          Log.e("TTI/aAlbumPreview", "error: " + e);
          activity.loading = false;
        }
      } else {
        activity.loading = false;
        // For a complete album nothing is fetched. For example, visibleCount 8 with 10 photos
        // becomes 12, and the size check above still caps photo taps at 10.
        if (activity.visibleCount < activity.album.photos.size()) {
          activity.visibleCount += 4;
          activity.showAlbum();
        }
      }
    }
  }
}
