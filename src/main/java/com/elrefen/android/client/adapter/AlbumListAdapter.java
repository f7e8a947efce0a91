/*
 * Lists a user's photo albums, one row per album showing its name and a photo count. Each bound
 * row gets an AlbumClickListener that reads this adapter's context and user id to open the preview
 * screen.
 */
package com.elrefen.android.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrefen.android.client.R;
import com.elrefen.android.client.data.PhotoAlbum;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public final class AlbumListAdapter extends BaseAdapter {
	private List items;
	/**
	 * AlbumClickListener reads this as the "uid" extra, which is why it is not private.
	 */
	long userId;
	Context context;
	private LayoutInflater inflater;

	public AlbumListAdapter(Context context, long userId, List albums) {
		this.items = new ArrayList();
		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.userId = userId;
		// The caller's list is kept by reference, so the adapter shows whatever that list holds
		// when the view is refreshed.
		this.items = albums;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return this.items.get(position);
	}

	public final long getItemId(int position) {
		// Every row reports id 0, so row ids can't tell albums apart.
		return 0L;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		AlbumRowHolder holder;
		// A new row is inflated, and its TextViews cached in a holder tag, only when no recycled
		// view is handed in.
		if (row == null) {
			holder = new AlbumRowHolder();
			row = this.inflater.inflate(R.layout.listitem_album_row, null);
			holder.name = (TextView) row.findViewById(R.id.album_name);
			holder.count = (TextView) row.findViewById(R.id.count_albums);
			row.setTag(holder);
		} else
			holder = (AlbumRowHolder) row.getTag();

		PhotoAlbum album = (PhotoAlbum) getItem(position);
		holder.name.setText(album.albumName);
		// The singular string is used only when the count is exactly 1, so both 0 and 2 use the
		// plural. The count is passed to MessageFormat as argument 0.
		String photos = this.context.getResources().getString(album.size == 1 ? R.string.photo_sing : R.string.photo_plu);
		holder.count.setText(MessageFormat.format(photos, album.size + ""));
		// A fresh listener is attached on every bind because a recycled row may have shown a
		// different album.
		row.setOnClickListener(new AlbumClickListener(this, album));
		return row;
	}
}
