/*
 * Runnable that hides the tag photo screen's zoom controls when run.
 */
package com.elrefen.android.client;

final class TagPhoto2HideRunnable implements Runnable {
    
    final TagPhotoActivity2 activity;

    TagPhoto2HideRunnable(final TagPhotoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.zoomControls.hide();
    }
}
