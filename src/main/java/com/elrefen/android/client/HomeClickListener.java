/*
 * Returns to the home screen when the map preview's home control is tapped.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

final class HomeClickListener implements View.OnClickListener {
  final PreviewMapActivity activity;

  HomeClickListener(PreviewMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    FlurryTracker.setUserId("Menu/Home");
    // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing HomeActivity in the task,
    // rather than stacking a new one on top.
    activity.startActivity(new Intent(activity.getBaseContext(), HomeActivity.class).setFlags(
        Intent.FLAG_ACTIVITY_CLEAR_TOP));
  }
}
