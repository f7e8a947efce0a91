/*
 * Click handler that passes "Menu/Home" to FlurryTracker.setUserId and starts HomeActivity with
 * FLAG_ACTIVITY_CLEAR_TOP. If a home instance already exists in the task, the activities above it
 * are closed and it comes to the front.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

final class SettingsHomeClickListener implements View.OnClickListener {

    final SettingsActivity activity;

    SettingsHomeClickListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {

        FlurryTracker.setUserId("Menu/Home");
        activity.startActivity(new Intent(activity.getBaseContext(),
                HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
