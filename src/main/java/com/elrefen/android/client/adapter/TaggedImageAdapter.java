/*
 * Feeds a strip or grid of album thumbnails and drives paging of the album's photos. Each position
 * builds a new LinearLayout holding a photo, an add-photo cell in a GridView, or a progress
 * spinner in a Gallery. Showing that spinner is what asks the service for the next page of five
 * photos. The loading flag stops a second request while one is pending. updateProfile clears the
 * flag, takes the album from the new profile and resets the visible count to its photo count
 * before refreshing.
 */
package com.elrefen.android.client.adapter;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.elrefen.android.client.IHomeService;
import com.elrefen.android.client.R;
import com.elrefen.android.client.ElrefenActivity;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.Photo;
import com.elrefen.android.client.data.PhotoAlbum;
import com.elrefen.comms.ImagePool;

public final class TaggedImageAdapter extends BaseAdapter {
	/**
	 * Set when a page request is sent and cleared only by updateProfile.
	 */
	private boolean loading = false;
	private Context context;
	private PhotoAlbum album;
	/**
	 * Caps how many photos are shown; -1 shows them all and adds no extra cell to the count.
	 */
	private int visibleCount;
	private boolean showAddButton;
	private IHomeService listener;
	private FullProfile profile;

	public TaggedImageAdapter(Context ctx, PhotoAlbum album, int vCount, boolean showAddButton, FullProfile profile, IHomeService listener) {
		this.context = ctx;
		this.album = album;
		this.visibleCount = vCount;
		this.showAddButton = showAddButton;
		this.listener = listener;
		this.profile = profile;
	}

	public final void setVisibleCount(int c) {
		this.visibleCount = c;
	}

	public final void updateProfile(FullProfile profile) {
		this.loading = false;
		if (this.album != null && profile != null) {
			// Re-reads the album by id from the new profile, whose photo list may have grown. If
			// the album is gone, the count drops to 0.
			this.album = profile.findAlbum(this.album.albumId);
			if (this.album != null)
				this.visibleCount = this.album.photos.size();
			else
				this.visibleCount = 0;
		}
		this.notifyDataSetChanged();
	}

	public final void setShowAddButton(boolean addButtonVisible) {
		this.showAddButton = addButtonVisible;
	}

	/**
	 * With 12 photos, visibleCount 8 and the add button on, the count is 8 + 1 = 9. With
	 * visibleCount -1 it is 12, and the extra cell is not counted.
	 */
	public final int getCount() {
		int _size = 0;
		if (album == null)
			return _size;
		if (visibleCount == -1) {
			_size = album.photos.size();
		} else {
			if (album.photos.size() > visibleCount)
				_size = visibleCount;
			else
				_size = album.photos.size();
			if (showAddButton)
				_size++;
		}
		return _size;
	}

	public final Object getItem(int position) {
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored: each call builds a new wrapper and a new child view.
		LinearLayout taggedImageDefaultLayout = new LinearLayout(this.context);
		View view = null;
		try {
			// Loaded photos below the visible count are photos; the next position is the extra
			// cell, whose type depends on the parent.
			if (position < album.photos.size() && position < this.visibleCount) {
				ImageView taggedImage = new ImageView(this.context);
				Photo photo = (Photo) album.photos.get(position);
				ImagePool.display(photo.photoUrl100, taggedImage);
				if (parent instanceof Gallery) {
					// Sizes are in dp scaled by screen density: a 73 dp frame around a 71 dp
					// photo, with a 1 px top and left margin. At density 2 that gives a 146 px
					// frame and a 142 px photo.
					taggedImageDefaultLayout.setLayoutParams(new Gallery.LayoutParams((int) (73.0F * ElrefenActivity.density), (int) (73.0F * ElrefenActivity.density)));
					LinearLayout.LayoutParams photoLP = new LinearLayout.LayoutParams((int) (71.0F * ElrefenActivity.density), (int) (71.0F * ElrefenActivity.density));
					photoLP.setMargins(1, 1, 0, 0);
					taggedImage.setLayoutParams(photoLP);
					taggedImage.setAdjustViewBounds(false);
					taggedImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					// light grey frame around the photo
					taggedImageDefaultLayout.setBackgroundColor(-4079167);
				} else if (parent instanceof GridView) {
					int iSize = 73;
					// On 120 dpi screens the grid cell shrinks to 67 dp.
					if (ElrefenActivity.densityDpi == 120)
						iSize = 67;
					taggedImageDefaultLayout.setLayoutParams(new AbsListView.LayoutParams((int) (iSize * ElrefenActivity.density), (int) (iSize * ElrefenActivity.density)));
					LinearLayout.LayoutParams photoLP = new LinearLayout.LayoutParams((int) (iSize * ElrefenActivity.density), (int) (iSize * ElrefenActivity.density));
					photoLP.setMargins(1, 1, 0, 0);
					taggedImage.setLayoutParams(photoLP);
					taggedImage.setAdjustViewBounds(false);
					taggedImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					taggedImageDefaultLayout.setBackgroundColor(-4079167);
				}
				view = taggedImage;
			} else if (parent instanceof GridView) {
				ImageView addImage = new ImageView(this.context);
				taggedImageDefaultLayout.setLayoutParams(new AbsListView.LayoutParams((int) (ElrefenActivity.density * 73.0F), (int) (ElrefenActivity.density * 73.0F)));
				addImage.setImageResource(R.drawable.album_plus);
				addImage.setLayoutParams(new AbsListView.LayoutParams((int) (ElrefenActivity.density * 73.0F), (int) (ElrefenActivity.density * 73.0F)));
				addImage.setAdjustViewBounds(false);
				addImage.setScaleType(ImageView.ScaleType.CENTER);
				view = addImage;
			} else if (parent instanceof Gallery) {
				ProgressBar progress = new ProgressBar(this.context);
				taggedImageDefaultLayout.setLayoutParams(new Gallery.LayoutParams((int) (73.0F * ElrefenActivity.density), (int) (ElrefenActivity.density * 73.0F)));
				LinearLayout.LayoutParams progressLP = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				progress.setLayoutParams(progressLP);
				((LinearLayout.LayoutParams) progress.getLayoutParams()).gravity = 17;
				progress.setVisibility(View.VISIBLE);
				// For a complete album the spinner is hidden and no more pages are requested.
				if (album.getAlbumComplete()) {
					progress.setVisibility(View.INVISIBLE);
				} else if (!loading && listener != null) {
					this.loading = true;
					try {
						// request the next page of five photos
						int page = this.album.photos.size() / 5;
						// The prefix PAGE_PHOTOS is 11 characters long, so substring(11) strips
						// it, and the remaining id replaces the user id in the request.
						if (this.album.albumId.startsWith("PAGE_PHOTOS"))
							listener.loadPagePhotos(this.album.albumId.substring(11), page, 5);
						else
							listener.loadAlbumPhotos(this.profile.getUid(), this.album.albumId, page, 5);
					} catch (RemoteException e) {
						Log.e("TaggedImageAdapter", "error: ", e);
					}
				}
				view = progress;
			}
		} catch (Exception e) {
			Log.e("TaggedImageAdapter", "error: ", e);
			view = null;
		}
		if (view != null)
			taggedImageDefaultLayout.addView(view);

		return taggedImageDefaultLayout;
	}
}
