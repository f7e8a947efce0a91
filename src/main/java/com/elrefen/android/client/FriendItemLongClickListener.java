/*
 * A long press on a friend row collapses its action panel if that panel is open.
 */
package com.elrefen.android.client;

import android.view.View;
import android.widget.AdapterView;

final class FriendItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final FriendsActivity activity;

	FriendItemLongClickListener(final FriendsActivity instance) {
		activity = instance;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent, final View v, final int position, final long id) {
		FriendViewHolder holder = (FriendViewHolder)v.getTag();
		if (holder != null) {
			if (holder.actions.getVisibility() != View.GONE) {
				holder.row.setPadding(0, 0, 0, 0);
				holder.tipIcon.setVisibility(View.GONE);
				holder.actions.setVisibility(View.GONE);
			}
		}
		// Returning true marks the long press as handled, so no item click follows it;
		// selectedPosition is left as it was.
		return true;
	}

}
