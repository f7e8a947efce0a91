/*
 * Shows friends as rows that can expand, with each FriendItem deciding which action buttons are
 * visible and whether its row is expanded. An expanded row is selected, shows its action area and
 * tip icon, and gets the item's listeners on its name and buttons. A collapsed row hides those
 * views and makes the name unclickable. Rows are recycled through a FriendViewHolder kept in the
 * view tag.
 */
package com.elrefen.android.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.elrefen.android.client.FriendItem;
import com.elrefen.android.client.FriendViewHolder;
import com.elrefen.android.client.R;

import java.util.List;

public final class FriendListAdapter extends ArrayAdapter {
	private List items;
	private LayoutInflater inflater;

	/**
	 * The inflater is supplied by the caller rather than taken from the context.
	 */
	public FriendListAdapter(Context context, List items, LayoutInflater inflater) {
		super(context, R.layout.listitem_friend, items);
		this.items = items;
		this.inflater = inflater;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		FriendViewHolder holder;
		if (row == null) {
			row = inflater.inflate(R.layout.listitem_friend, null);
			holder = new FriendViewHolder(row);
			row.setTag(holder);
		} else
			holder = (FriendViewHolder) row.getTag();

		// Reads from the list given to the constructor, the same list the base adapter counts.
		FriendItem item = (FriendItem) items.get(position);
		holder.name.setText(item.name);
		// Each button is hidden with GONE, so a hidden button takes no space.
		holder.profileButton.setVisibility(item.profileEnabled ? android.view.View.VISIBLE : android.view.View.GONE);
		holder.messageButton.setVisibility(item.messageEnabled ? android.view.View.VISIBLE : android.view.View.GONE);
		holder.chatButton.setVisibility(item.chatEnabled ? android.view.View.VISIBLE : android.view.View.GONE);
		holder.phoneButton.setVisibility(item.phoneEnabled ? android.view.View.VISIBLE : android.view.View.GONE);
		// Listeners are assigned only in the expanded case; the collapsed branch leaves the
		// holder's listeners as they were.
		if (item.expanded) {
			row.setSelected(true);
			holder.actions.setVisibility(android.view.View.VISIBLE);
			holder.tipIcon.setVisibility(android.view.View.VISIBLE);
			holder.name.setClickable(true);
			holder.name.setOnClickListener(item.nameClickListener);
			holder.chatButton.setOnClickListener(item.chatClickListener);
			holder.messageButton.setOnClickListener(item.messageClickListener);
			holder.phoneButton.setOnClickListener(item.showProfileListener);
			holder.profileButton.setOnClickListener(item.profileClickListener);
		} else {
			row.setSelected(false);
			holder.name.setClickable(false);
			holder.actions.setVisibility(android.view.View.GONE);
			holder.tipIcon.setVisibility(android.view.View.GONE);
			// Collapsing sets the row's padding to zero on all four sides.
			holder.row.setPadding(0, 0, 0, 0);
		}
		return row;
	}
}
