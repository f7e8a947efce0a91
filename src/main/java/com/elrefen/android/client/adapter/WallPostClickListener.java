/*
 * Opens the profile screen for a tapped wall post, passing the post's id as the "uid" extra and
 * starting the screen from the adapter's context.
 */
package com.elrefen.android.client.adapter;

import android.content.Intent;
import android.view.View;

import com.elrefen.android.client.ProfileActivity;
import com.elrefen.android.client.data.Post;

final class WallPostClickListener implements View.OnClickListener {
	final WallPostAdapter adapter;
	private final Post post;

	WallPostClickListener(WallPostAdapter adapter, Post post) {
		this.adapter = adapter;
		this.post = post;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(this.adapter.context, ProfileActivity.class);
		intent.putExtra("uid", this.post.id);
		this.adapter.context.startActivity(intent);
	}
}
