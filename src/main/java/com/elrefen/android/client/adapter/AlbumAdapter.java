/*
 * Feeds a list of PhotoAlbum objects to a list view, one row per album showing its name and a
 * photo count. getView inflates a row only when no recycled view is passed in, and keeps its two
 * text views in an AlbumViewHolder set as the view's tag, so recycled rows skip the lookups. The
 * list given to the constructor is stored as is, not copied.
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

public final class AlbumAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List albums = new ArrayList();

	public AlbumAdapter(Context context, List albums) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.albums = albums;
	}

	/**
	 * Casts without checking, so every element of albums must be a PhotoAlbum or binding that row
	 * throws ClassCastException.
	 */
	private PhotoAlbum getAlbum(int position) {
		return (PhotoAlbum) albums.get(position);
	}

	public final int getCount() {
		return albums.size();
	}

	public final Object getItem(int position) {
		return getAlbum(position);
	}

	public final long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		AlbumViewHolder holder = null;

		if (convertView == null) {
			holder = new AlbumViewHolder(this);
			view = inflater.inflate(R.layout.listitem_album_row, null);

			holder.albumName = (TextView) view.findViewById(R.id.album_name);
			holder.photoCount = (TextView) view.findViewById(R.id.count_albums);
			view.setTag(holder);
		} else {
			holder = (AlbumViewHolder) view.getTag();
		}

		PhotoAlbum album = getAlbum(position);

		holder.albumName.setText(album.albumName);

		// Only a size of exactly 1 picks the singular string, so 0 and 2 both use the plural. The
		// size goes in as a string, so MessageFormat does not group its digits: 1500 shows as
		// "1500", not "1,500".
		holder.photoCount
				.setText(MessageFormat.format(
						context.getString((album.size == 1) ? R.string.photo_sing
								: R.string.photo_plu), "" + album.size));

		return view;
	}
}
