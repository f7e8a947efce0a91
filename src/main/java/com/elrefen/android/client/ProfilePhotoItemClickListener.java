/*
 * Opens ViewPhotoActivity2 for a tapped photo in the tagged album. It passes the album id, profile
 * uid and photo id as the extras "album", "uid" and "photoId".
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elrefen.android.client.data.Photo;

final class ProfilePhotoItemClickListener implements AdapterView.OnItemClickListener {
  final ProfileActivity activity;

  ProfilePhotoItemClickListener(ProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View v, int position, long id) {
    Intent intent = new Intent(activity.getBaseContext(), ViewPhotoActivity2.class);
    intent.putExtra("album", activity.taggedAlbum.albumId);
    intent.putExtra("uid", activity.profileUid);
    // position indexes taggedAlbum.photos directly, so the list rows must match that list one to
    // one.
    intent.putExtra("photoId", ((Photo) activity.taggedAlbum.photos.get(position)).idPhoto);
    activity.startActivity(intent);
  }
}
