/*
 * Caches one album row's two text views so getView can rebind them without lookups.
 */
package com.elrefen.android.client.adapter;

import android.widget.TextView;

final class AlbumViewHolder {
	public TextView albumName;
	public TextView photoCount;
	final AlbumAdapter adapter;

	AlbumViewHolder(AlbumAdapter adapter) {
		this.adapter = adapter;
	}
}
