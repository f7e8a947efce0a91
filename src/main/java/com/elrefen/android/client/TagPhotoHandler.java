/*
 * Handler that hides tag photo views in response to two message codes: 1000 hides the tag box and
 * its label, and 1001 hides the delete button.
 */
package com.elrefen.android.client;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class TagPhotoHandler extends Handler {
    
    final TagPhotoActivity activity;

    TagPhotoHandler(final TagPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        
        switch (msg.what) {
            
            case 1000:
                
                if (activity.tagBox != null) {
                    activity.tagBox.view.setVisibility(View.INVISIBLE);
                    activity.tagLabel.view.setVisibility(View.INVISIBLE);
                }
                
                break;
                
            case 1001:
                
                // Because of the null checks, a message that arrives before the view exists does
                // nothing.
                if (activity.deleteButtonItem != null) {
                    activity.deleteButtonItem.view.setVisibility(View.INVISIBLE);
                }
                
        }
    }
}
