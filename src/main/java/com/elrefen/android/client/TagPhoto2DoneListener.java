/*
 * Click handler for the done action that calls saveAndFinish on the tag photo activity.
 */
package com.elrefen.android.client;

import android.view.View;

final class TagPhoto2DoneListener implements View.OnClickListener {
    
    final TagPhotoActivity2 activity; 

    TagPhoto2DoneListener(final TagPhotoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
       activity.saveAndFinish();
    }
}
