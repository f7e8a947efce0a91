/*
 * Opens the photo viewer for the item clicked in a place's photo album. The clicked position
 * indexes the album's photo list directly, so the adapter must list photos in the same order. The
 * viewer receives the album id, the profile uid, the photo's id and 500 URL, and a flag marking it
 * as a place photo.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elrefen.android.client.data.Photo;
import com.elrefen.android.client.data.PhotoAlbum;

final class PlacePhotoItemClickListener implements AdapterView.OnItemClickListener {
	final PlaceActivity activity;
	private final PhotoAlbum album;
	
	PlacePhotoItemClickListener(PlaceActivity activity, PhotoAlbum album) {
		this.activity = activity;
		this.album = album;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		//Here we open the selected photo of the place album
		Intent newActivity = new Intent(this.activity, ViewPhotoActivity2.class);
		newActivity.putExtra("album", album.albumId);
		// The uid comes from the profile of the PlaceActivity.
		newActivity.putExtra("uid", this.activity.profile.getUid());
		// The same position lookup is repeated for the URL; a position past the list's end throws.
		newActivity.putExtra("photoId", ((Photo) album.photos.get(position)).idPhoto);
		newActivity.putExtra("photoUrl500", ((Photo) album.photos.get(position)).photoUrl500);
		// This flag tells the viewer that the photo belongs to a place.
		newActivity.putExtra("photoPlace", true);
		this.activity.startActivity(newActivity);
	}
}
