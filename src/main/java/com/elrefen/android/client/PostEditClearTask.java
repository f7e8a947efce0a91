/*
 * Empties the post text field and hides the soft keyboard from its window; PostEditResultTask
 * posts this to the UI thread after an edit is sent.
 */
package com.elrefen.android.client;

final class PostEditClearTask implements Runnable {
  final PostEditResultTask task;

  PostEditClearTask(PostEditResultTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    task.activity.postText.setText("");
    task.activity.inputMethodManager.hideSoftInputFromWindow(
        task.activity.postText.getWindowToken(), 0);
  }
}
