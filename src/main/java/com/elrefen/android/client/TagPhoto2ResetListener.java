/*
 * Click handler that calls disconnectService on the tag photo activity, then redraws the tags with
 * refreshTags.
 */
package com.elrefen.android.client;

import android.view.View;

final class TagPhoto2ResetListener implements View.OnClickListener {
    
    final TagPhotoActivity2 activity;

    TagPhoto2ResetListener(final TagPhotoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        
        activity.disconnectService();
        activity.refreshTags();
    }
}
