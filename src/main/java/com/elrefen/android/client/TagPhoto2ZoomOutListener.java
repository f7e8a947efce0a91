/*
 * Click handler that cancels the pending hide of the zoom controls, applies zoom 0.95 at point
 * (0.5, 0.5), then updates the controls.
 */
package com.elrefen.android.client;

import android.view.View;

final class TagPhoto2ZoomOutListener implements View.OnClickListener {
    
    final TagPhotoActivity2 activity;

    TagPhoto2ZoomOutListener(final TagPhotoActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // Reset the timeout counter
        activity.handler.removeCallbacks(activity.hideZoomTask);
        
        activity.zoomState.setZoom(0.95f, 0.5f, 0.5f);
        // A zero scroll moves nothing but still passes through scrollBy before the controls
        // update.
        activity.zoomState.scrollBy(0.0f, 0.0f);
        TagPhotoActivity2.updateZoomControls(activity);
    }
}
