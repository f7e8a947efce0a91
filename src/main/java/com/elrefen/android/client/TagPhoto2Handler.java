/*
 * Handler that edits the tag photo screen's tags in response to two message codes. Each code acts
 * only when the tag it needs is present.
 */
package com.elrefen.android.client;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1000 commits the pending new tag. Message 1001 unselects the selected tag, then clears the
 * selection. Both redraw the tags.
 */
final class TagPhoto2Handler extends Handler {
    
    final TagPhotoActivity2 activity;

    TagPhoto2Handler(final TagPhotoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        
        switch (msg.what) {
            
            case 1000:
                
                // A null newTag makes message 1000 do nothing, so no redraw happens either.
                if (activity.newTag != null) {
                    
                    TagPhotoActivity2.commitNewTag(activity);
                    activity.refreshTags();
                }
                
                break;
                
            case 1001:
                
                if (activity.selectedTag != null) {
                    
                    // Order matters: the selected tag is removed while it is still set, and only
                    // then is the selection cleared. A null selectedTag skips all three steps.
                    TagPhotoActivity2.removeSelectedTag(activity);
                    TagPhotoActivity2.clearSelectedTag(activity);
                    activity.refreshTags();
                }
                
                break;
        }
    }
}
