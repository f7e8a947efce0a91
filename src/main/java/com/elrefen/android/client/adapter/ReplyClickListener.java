/*
 * Starts ContentEditorActivity to reply to one wall post, passing as extras origin 11, the title
 * and hint string resource ids, the post and its list position. The editor is started for a result
 * with request code 52 on the adapter's activity, so that activity's onActivityResult receives the
 * outcome.
 */
package com.elrefen.android.client.adapter;

import android.content.Intent;
import android.view.View;

import com.elrefen.android.client.ContentEditorActivity;
import com.elrefen.android.client.R;
import com.elrefen.android.client.data.Post;

final class ReplyClickListener implements View.OnClickListener {
    final WallAdapter adapter;
    private final Post post;
    private final int position;

    ReplyClickListener(WallAdapter adapter, Post post, int position) {
        this.adapter = adapter;
        this.post = post;
        this.position = position;
    }

    public final void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(this.adapter.activity, ContentEditorActivity.class);
        intent.putExtra("contenteditoractivity_extra_origin", 11);
        intent.putExtra("contenteditoractivity_extra_title", R.string.content_title_reply);
        intent.putExtra("contenteditoractivity_extra_hint", R.string.hint_chatbox);
        intent.putExtra("contenteditoractivity_extra_post", this.post);
        intent.putExtra("contenteditoractivity_extra_post_pos", this.position);
        this.adapter.activity.startActivityForResult(intent, 52);
    }
}
