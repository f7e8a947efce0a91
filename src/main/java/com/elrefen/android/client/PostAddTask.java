package com.elrefen.android.client;

import com.elrefen.android.client.data.Post;

/**
 * Applies a newly added post to the profile's wall state.
 */
final class PostAddTask implements Runnable {
  final ProfileActivity activity;
  private final Post post;

  PostAddTask(ProfileActivity activity, Post post) {
    this.activity = activity;
    this.post = post;
  }

  @Override
  public final void run() {
    // On someone else's profile, the post is inserted at the top of the wall and the wall state is
    // redrawn.
    if (!activity.isOwnProfile) {
      activity.profile5.mWall.add(0, post);
      ProfileActivity.postWallState(activity, activity.profile5.canPost(),
          activity.profile5.isWallComplete());
    } else {
      // On the user's own profile, this instead finishes a pending edit. unreadCount holds the
      // post's list position, set by PostEditResultTask, and -1 means there is none.
      if ((activity.pendingPost != null)
          && (activity.unreadCount != -1)) {
        ((Post) activity.profile5.mWall.get(activity.unreadCount)).hasLink =
            false;
        // Resetting to null and -1 stops the same edit from being applied twice.
        activity.pendingPost = null;
        activity.unreadCount = -1;
        ProfileActivity.postWallState(activity, activity.profile5.canPost(),
            activity.profile5.isWallComplete());
      }
    }
  }
}
