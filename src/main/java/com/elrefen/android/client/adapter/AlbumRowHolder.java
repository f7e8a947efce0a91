/*
 * Caches an album row's name and photo-count TextViews so a recycled row is not searched again.
 */
package com.elrefen.android.client.adapter;

import android.widget.TextView;

final class AlbumRowHolder {
	public TextView name;
	public TextView count;
}
