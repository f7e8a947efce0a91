/*
 * Opens the profile activity's message composer when the invite button is tapped, reaching the
 * activity through its setup task.
 */
package com.elrefen.android.client;

import android.view.View;

final class InviteButtonClickListener implements View.OnClickListener {
  final InviteButtonSetupTask task;

  InviteButtonClickListener(InviteButtonSetupTask task) {
    this.task = task;
  }

  @Override
  public final void onClick(View v) {
    task.activity.openMessageComposer();
  }
}
