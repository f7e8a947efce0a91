/*
 * Starts the contact sync screen on a click. The new-user activity is not finished, so it stays on
 * the back stack.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

final class ContactSyncClickListener implements View.OnClickListener {

    final NewUserExperienceActivity activity;

    ContactSyncClickListener(NewUserExperienceActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, ContactSyncActivity.class));
    }

}
