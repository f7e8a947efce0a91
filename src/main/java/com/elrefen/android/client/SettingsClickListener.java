/*
 * Opens settings from the new-user screen with the extraFromEventNotification flag set to true. It
 * then finishes the new-user activity, so pressing back from settings does not return to it.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

final class SettingsClickListener implements View.OnClickListener {

    final NewUserExperienceActivity activity;

    SettingsClickListener(NewUserExperienceActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(View v) {
        final Intent i = new Intent(this.activity, SettingsActivity.class);
        i.putExtra(SettingsActivity.extraFromEventNotification, true);
        this.activity.startActivity(i);
        this.activity.finish();
    }

}
