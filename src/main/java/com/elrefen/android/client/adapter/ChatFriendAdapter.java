/*
 * Lists chat friends sorted by phone with a Spanish collator, showing each friend's phone in a
 * row. The list is sorted once in the constructor and again after every add, since add is routed
 * through addSorted, and both sorts use the same FriendNameComparator.
 */
package com.elrefen.android.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.elrefen.android.client.R;
import com.elrefen.android.client.data.FullProfile;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public final class ChatFriendAdapter extends ArrayAdapter {
	List items = new Vector();
	Comparator comparator = new FriendNameComparator(this);
	LayoutInflater inflater;

	public ChatFriendAdapter(Context context, List items) {
		super(context, R.layout.listview_chat_friend, items);
		this.items = items;
		// Sorts the caller's list in place before the base adapter shows it.
		Collections.sort(this.items, this.comparator);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final void addSorted(FullProfile element) {
		super.add(element);
		// Re-sorts the whole list after each insert through the base adapter's sort, so one add
		// costs a full sort.
		this.sort(this.comparator);
	}

	/**
	 * Overriding the base add sends every insertion through addSorted, so callers using plain add
	 * also keep the order.
	 */
	public final void add(Object object) {
		this.addSorted((FullProfile) object);
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (this.items != null && !this.items.isEmpty()) {
			ChatFriendHolder chatFriendHolder;
			if (row == null) {
				row = this.inflater.inflate(R.layout.listview_chat_friend, null);
				chatFriendHolder = new ChatFriendHolder(row);
				row.setTag(chatFriendHolder);
			} else {
				chatFriendHolder = (ChatFriendHolder) row.getTag();
			}
			FullProfile profile = (FullProfile) getItem(position);
			// A null entry shows an empty name.
			chatFriendHolder.nameView.setText(profile != null ? profile.getPhone() : "");
		}
		return row;
	}
}
