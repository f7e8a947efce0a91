/*
 * Lists FullProfile entries as rows with an avatar and a text line, using a LayoutInflater
 * supplied by the caller. A row view is reused when the list view passes back a convertView, but
 * no holder is kept, so child views are looked up on every bind.
 */
package com.elrefen.android.client.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrefen.android.client.R;
import com.elrefen.android.client.data.AvatarsContract;
import com.elrefen.android.client.data.FullProfile;

import java.util.ArrayList;

public final class LikerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList profiles;

	public LikerAdapter(ArrayList profiles, LayoutInflater inflater) {
		this.profiles = profiles;
		this.inflater = inflater;
	}

	public final int getCount() {
		return profiles.size();
	}

	public final Object getItem(int position) {
		// Returns the position itself, not the profile, so a caller wanting the profile has to
		// index its own list.
		return position;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		FullProfile myProfile = (FullProfile) profiles.get(position);

		View view = (convertView != null) ? convertView : inflater
				.inflate(R.layout.listitem_liker, null);

		// Asignamos el friendAvatar
		ImageView friendAvatar = (ImageView) view
				.findViewById(R.id.iv_avatar);

		// The avatar comes from the avatars content URI with the profile's uid added as the last
		// path segment, so uid 42 gives AVATARS_UID_URI/42.
		friendAvatar.setImageURI(Uri.withAppendedPath(
				AvatarsContract.AVATARS_UID_URI, String.valueOf(myProfile
						.getUid())));

		TextView uidName = (TextView) view.findViewById(R.id.tv_name);

		uidName.setText(myProfile.getPhone());

		return view;
	}

	/**
	 * A row is enabled only when its position is inside the list, and any position at or past the
	 * size reports disabled.
	 */
	public final boolean isEnabled(int position) {
		return position < profiles.size();
	}
}
