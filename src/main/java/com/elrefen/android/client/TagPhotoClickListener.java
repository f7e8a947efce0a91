/*
 * Click handler that tells the tag photo activity to save its tags through saveTags.
 */
package com.elrefen.android.client;

import android.view.View;

final class TagPhotoClickListener implements View.OnClickListener {
    
    final TagPhotoActivity activity; 

    TagPhotoClickListener(final TagPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
       activity.saveTags();
    }
}
