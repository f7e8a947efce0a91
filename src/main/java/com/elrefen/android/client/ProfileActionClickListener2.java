/*
 * Click handler that refreshes whichever profile tab is current, through the activity's static
 * refreshCurrentTab method.
 */
package com.elrefen.android.client;

import android.view.View;

final class ProfileActionClickListener2 implements View.OnClickListener {
    
    final ProfileActivity activity;
    
    ProfileActionClickListener2(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        ProfileActivity.refreshCurrentTab(activity);
    }
}
