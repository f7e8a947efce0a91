/*
 * Lists tagged people in a dialog, one row per profile showing its phone. getItem and getItemId
 * return the position rather than the profile, so a caller that needs the profile must index the
 * vector with that position.
 */
package com.elrefen.android.client.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrefen.android.client.R;
import com.elrefen.android.client.data.FullProfile;

import java.util.Vector;

public final class TagListAdapter extends BaseAdapter {
	private Vector items;
	private LayoutInflater inflater;

	public TagListAdapter(Vector items, LayoutInflater inflater) {
		this.items = items;
		this.inflater = inflater;
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final boolean isEnabled(int position) {
		// Positions past the end of the vector report as disabled.
		return position < this.items.size();
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		FullProfile item = (FullProfile) this.items.get(position);
		View tag_item = convertView;
		// Only a null convertView is inflated; a recycled one just has its name text replaced.
		if (tag_item == null)
			tag_item = (RelativeLayout) this.inflater.inflate(R.layout.dialogitem_tag, null);
		((TextView) tag_item.findViewById(R.id.tag_name)).setText(item.getPhone());
		return tag_item;
	}
}
