/*
 * Opens the album preview screen when an album row is tapped, passing the album's id and the
 * adapter's user id as intent extras and starting the screen from the adapter's context.
 */
package com.elrefen.android.client.adapter;

import android.content.Intent;
import android.view.View;

import com.elrefen.android.client.AlbumPreviewActivity;
import com.elrefen.android.client.data.PhotoAlbum;

final class AlbumClickListener implements View.OnClickListener {
	final AlbumListAdapter adapter;
	private final PhotoAlbum album;

	AlbumClickListener(AlbumListAdapter adapter, PhotoAlbum album) {
		this.adapter = adapter;
		this.album = album;
	}

	public final void onClick(View v) {
		// Empty albums ignore the tap, so the preview screen opens only for albums with at least
		// one photo.
		if (this.album.size > 0) {
			Intent photoIntent = new Intent(this.adapter.context, AlbumPreviewActivity.class);
			photoIntent.putExtra("album", this.album.albumId);
			photoIntent.putExtra("uid", this.adapter.userId);
			this.adapter.context.startActivity(photoIntent);
		}
	}
}
