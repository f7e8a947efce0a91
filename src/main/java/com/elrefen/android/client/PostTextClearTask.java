/*
 * Empties the post text field and hides the soft keyboard from its window; PostTextUpdateTask
 * posts this to the UI thread after a new post is sent.
 */
package com.elrefen.android.client;

final class PostTextClearTask implements Runnable {
  final PostTextUpdateTask task;

  PostTextClearTask(PostTextUpdateTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    task.activity.postText.setText("");
    task.activity.inputMethodManager.hideSoftInputFromWindow(
        task.activity.postText.getWindowToken(), 0);
  }
}
