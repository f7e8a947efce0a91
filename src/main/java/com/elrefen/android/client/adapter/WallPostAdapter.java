/*
 * Lists wall posts. Each row shows an avatar for the post's id, the post's message text in the
 * name view, content parsed from the title's JSON into spans, and a formatted time. A post with id
 * -1 takes the owner post's id and message before binding. Tapping a row opens the profile for the
 * post's id through WallPostClickListener.
 */
package com.elrefen.android.client.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrefen.android.client.R;
import com.elrefen.android.client.data.AvatarsContract;
import com.elrefen.android.client.data.Post;
import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.comms.JsonSpanFactory;

import java.util.List;

public final class WallPostAdapter extends BaseAdapter {
	Context context;
	private List posts;
	private LayoutInflater inflater;
	private Post owner;

	public WallPostAdapter(Context context, List posts, Post owner) {
		this.context = context;
		this.posts = posts;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.owner = owner;
	}

	public int getCount() {
		return this.posts.size();
	}

	public Object getItem(int i) {
		// Items are positions, not posts.
		return Integer.valueOf(i);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Post post = (Post) this.posts.get(position);
		View post_item = convertView;
		if (post_item == null)
			post_item = this.inflater.inflate(R.layout.listitem_wall, null);
		// The like views are hidden on every bind, including on recycled rows.
		post_item.findViewById(R.id.like_status).setVisibility(android.view.View.GONE);
		post_item.findViewById(R.id.like_count).setVisibility(android.view.View.GONE);
		// The owner's values are written into the post object itself, so the change persists after
		// this bind.
		if (post.id == -1 && this.owner != null) {
			post.id = this.owner.id;
			post.message = this.owner.message;
		}
		((ImageView) post_item.findViewById(R.id.iv_avatar)).setImageURI(Uri.withAppendedPath(AvatarsContract.AVATARS_UID_URI, String.valueOf(post.id)));
		((TextView) post_item.findViewById(R.id.tv_name)).setText(post.message);
		TextView postContent = (TextView) post_item.findViewById(R.id.tv_text);
		postContent.setText(JsonSpanFactory.fromJson(post.title, postContent));
		postContent.setFocusable(false);
		postContent.setClickable(false);
		postContent.setMovementMethod(LinkMovementMethod.getInstance());
		((TextView) post_item.findViewById(R.id.tv_time)).setText(ClientUtils.formatDayTime(this.context,post.timestamp));
		// A new listener on each bind makes a recycled row open the profile of the post it now
		// shows.
		post_item.setOnClickListener(new WallPostClickListener(this, post));
		return post_item;
	}

	/**
	 * Positions past the last post report as disabled.
	 */
	public final boolean isEnabled(int position) {
		return position < this.posts.size();
	}
}
