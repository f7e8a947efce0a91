/*
 * Caches a friend row's child views so list code can reach them through the view's tag instead of
 * searching again. Most lookups search inside the row layout or the actions container, so those
 * two must be found first. The chat button is looked up from the whole item view.
 */
package com.elrefen.android.client;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class FriendViewHolder {
	
	public RelativeLayout row;
	public LinearLayout actions;
	public TextView name;
	public ImageButton profileButton;
	public ImageButton messageButton;
	public ImageButton chatButton;
	public ImageButton phoneButton;
	public ImageView tipIcon;
	
	public FriendViewHolder(final View base) {
		// If the row or actions lookup returns null, the lookups after it throw
		// NullPointerException, so the item layout must contain both.
		row = (RelativeLayout)base.findViewById(R.id.rl_friend_list_item);
		name = (TextView)row.findViewById(R.id.tv_friend_name);
	    actions = (LinearLayout)row.findViewById(R.id.ll_friend_actions);
		profileButton = (ImageButton)actions.findViewById(R.id.ib_profile);
		messageButton = (ImageButton)actions.findViewById(R.id.ib_message);
		chatButton = (ImageButton)base.findViewById(R.id.ib_chat);
		phoneButton = (ImageButton)actions.findViewById(R.id.ib_phone_call);
		tipIcon = (ImageView)row.findViewById(R.id.item_tip);
	}
}
