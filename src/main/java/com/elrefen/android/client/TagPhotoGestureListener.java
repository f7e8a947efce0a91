/*
 * Hit tester that shows a tag box at the tapped point unless the activity's mode is 1. It always
 * returns false, so the caller gets no hit.
 */
package com.elrefen.android.client;

import com.elrefen.android.gui.PointHitTester;

final class TagPhotoGestureListener implements PointHitTester {
    
    final TagPhotoActivity activity;

    TagPhotoGestureListener(final TagPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean hitTest(final float x, final float y) {
        
        if (activity.mode != 1) {
            activity.showTagBox(x, y);
        }
        return false;
    }
}
