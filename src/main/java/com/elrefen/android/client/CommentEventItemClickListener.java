/*
 * Opens the profile of a tapped comment's post. Taps on the header, on the footer past the last
 * comment, or on a null entry do nothing. For example, position 3 opens comments.get(2).
 */
package com.elrefen.android.client;

import android.view.View;
import android.widget.AdapterView;

import com.elrefen.android.client.data.Post;

final class CommentEventItemClickListener implements AdapterView.OnItemClickListener {
  final CommentEventActivity activity;

  CommentEventItemClickListener(CommentEventActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View v, int position, long id) {
    // Positions are shifted by one for the list header
    if (position > 0 && position <= activity.comments.size() && activity.comments.get(position - 1) != null) {
      activity.openProfile((Post) activity.comments.get(position - 1));
    }
  }
}
