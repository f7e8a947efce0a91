/*
 * Expands a tapped friend row to show its action buttons and collapses the row that was selected
 * before. The activity's selectedPosition records the open row, and each FriendItem's expanded
 * flag follows it. On opening, it creates the per-friend button listeners, attaches them and
 * stores them on the FriendItem. After each change it notifies the adapter so visible rows rebind.
 */
package com.elrefen.android.client;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.android.client.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class FriendItemClickListener implements AdapterView.OnItemClickListener {

	final FriendsActivity activity;

	FriendItemClickListener(final FriendsActivity instance) {
		activity = instance;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
		// Positions at or past the end of items are ignored.
		if (position < activity.items.size()) {
			FriendItem friend = activity.items.get(position);

			FriendViewHolder holder = (FriendViewHolder)v.getTag();

			// A selection left past the end of a list that has shrunk is dropped, so the items.get
			// below cannot go out of range.
			if (activity.selectedPosition >= activity.items.size()) {
				activity.selectedPosition = -1;
			}

			if (activity.selectedPosition != -1) {
				// getChildAt returns null when the index is beyond the attached child views; in
				// that case only the old item's expanded flag is reset.
				View previousView = activity.listView.getChildAt(activity.selectedPosition);
				if (previousView != null) {
					FriendViewHolder previousHolder = (FriendViewHolder)previousView.getTag();
					if (previousHolder != null) {
						previousHolder.row.setPadding(0, 0, 0, 0);
						previousHolder.actions.setVisibility(View.GONE);
						holder.tipIcon.setVisibility(View.GONE);
						previousHolder.name.setClickable(false);
					} else {
						Log.d("FriendsActivity", "Holder is null");
					}
				}
				activity.items.get(activity.selectedPosition).expanded = false;
			}
			// Hidden actions mean the row is closed, so the tap opens it; otherwise the tap closes
			// it.
			if (holder.actions.getVisibility() == View.GONE) {
				holder.name.setClickable(true);

				// The name tap opens the profile, and the name is clickable only while the row is
				// open.
				FriendProfileClickListener listener = new FriendProfileClickListener(this, friend);

				// We need to scroll up the list to show the hidden items
				if ((ClientUtils.getSdkVersion() > 7) && (position == activity.listView.getLastVisiblePosition())) {
					// smoothScrollBy is looked up by name at runtime and only on SDK versions
					// above 7; it scrolls 85 dp over 50 ms, e.g. (int)(1.5 * 85) = 127 px at
					// density 1.5.
					try {
						Logger.logDebug("FriendsActivity", "Invoking smoothScrollBy via reflection");
						Class<ListView> clazz = ListView.class;
						Method classMethod = clazz.getMethod("smoothScrollBy", new Class[] { Integer.TYPE, Integer.TYPE });
						classMethod.invoke(activity.listView, new Object[] { (int)(activity.getResources().getDisplayMetrics().density * 85f), 50 });
					} catch (NoSuchMethodException e) {
						Logger.logErrorWithTrace("FriendsActivity", e.getMessage(), e);
					} catch (IllegalArgumentException e) {
						// An IllegalArgumentException from invoke propagates to the caller, while
						// the other reflection failures are only logged.
						throw e;
					} catch (IllegalAccessException e) {
						Logger.logErrorWithTrace("FriendsActivity", e.getMessage(), e);
					} catch (InvocationTargetException e) {
						Logger.logErrorWithTrace("FriendsActivity", e.getMessage(), e);
					}

				}

				holder.name.setOnClickListener(listener);
				friend.nameClickListener = listener;

				holder.actions.setVisibility(View.VISIBLE);
				holder.tipIcon.setVisibility(View.VISIBLE);
				// Each button's enabled state comes from the matching flag on the item, and its
				// listener is also kept on the item.
				holder.profileButton.setEnabled(friend.profileEnabled);
				friend.profileClickListener = new FriendProfileLinkListener(this, friend);
				holder.profileButton.setOnClickListener(friend.profileClickListener);

				holder.chatButton.setEnabled(friend.chatEnabled);
				friend.chatClickListener = new FriendChatClickListener(this, friend);
				holder.chatButton.setOnClickListener(friend.chatClickListener);

				holder.phoneButton.setEnabled(friend.phoneEnabled);
				friend.showProfileListener = new FriendShowProfileListener(this, friend);
				// The phone button gets FriendShowProfileListener, which opens the profile dialog
				// rather than dialing.
				holder.phoneButton.setOnClickListener(friend.showProfileListener);

				holder.messageButton.setEnabled(friend.messageEnabled);
				friend.messageClickListener = new FriendMessageClickListener(this, friend);
				holder.messageButton.setOnClickListener(friend.messageClickListener);

				// Recording the position lets the next tap on another row collapse this one.
				activity.selectedPosition = position;
				friend.expanded = true;
			} else {// We hide children
				// Collapsing here leaves selectedPosition and the item's expanded flag unchanged.
				holder.row.setPadding(0, 0, 0, 0);
				holder.tipIcon.setVisibility(View.GONE);
				holder.actions.setVisibility(View.GONE);
			}
			// notifyDataSetChanged makes the adapter rebind visible rows, and invalidate forces
			// the list to redraw.
			activity.adapter.notifyDataSetChanged();
			activity.listView.invalidate();
		}
	}

}
