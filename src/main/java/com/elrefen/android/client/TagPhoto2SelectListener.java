/*
 * Click handler that acts only when a new tag is pending. It copies the tag's coordinates to the
 * activity, then opens the friend picker.
 */
package com.elrefen.android.client;

import android.view.View;

final class TagPhoto2SelectListener implements View.OnClickListener {
    
    final TagPhotoActivity2 activity; 

    TagPhoto2SelectListener(final TagPhotoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        if (activity.newTag != null) {
//          save the coordinates for later
            activity.newTagX = activity.newTag.x;
            activity.newTagY = activity.newTag.y;
            activity.openFriendPicker();
        }
    }
}
