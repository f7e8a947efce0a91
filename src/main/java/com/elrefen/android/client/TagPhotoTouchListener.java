/*
 * Tap listener for items on the tag photo that acts only outside mode 1. A tap on the tag box or
 * its label picks a friend, and a tap on the delete button calls disconnectService. A tap on a Tag
 * brings it to the front and shows its delete button.
 */
package com.elrefen.android.client;

import com.elrefen.android.gui.ItemImagePosition;
import com.elrefen.android.gui.ItemTapListener;

final class TagPhotoTouchListener implements ItemTapListener {
    
    final TagPhotoActivity activity;

    TagPhotoTouchListener(final TagPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemTap(final ItemImagePosition item) {
        if (activity.mode != 1) {

            // The comparisons use ==, so only these exact item objects match, not equal copies.
            if (activity.tagBox != null
                    && (activity.tagBox == item || activity.tagLabel == item)) {
                
                activity.pickFriend();

            } else if (activity.deleteButtonItem != null
                    && activity.deleteButtonItem == item) {
                activity.disconnectService();
            } else {
                if (item instanceof TagPhotoActivity.Tag) {
                    // tag was selected
                    activity.itemLayout.moveItemToFront(item);
                    activity.showDeleteButton((TagPhotoActivity.Tag) item);
                }
            }
        }

        // Returns false for every tap, whichever branch ran.
        return false;
    }
}
