/*
 * Resets the photo zoom on click: it cancels the pending hide of the controls, calls zoomTo with
 * 0.95, 0.5 and 0.5, sets the pan to zero and schedules the hide again.
 */
package com.elrefen.android.client;

import android.view.View;

final class ViewPhotoZoomResetListener implements View.OnClickListener
{

    ViewPhotoZoomResetListener(ViewPhotoActivity2 activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.uiHandler.removeCallbacks(activity.hideControlsTask);
        activity.zoomState.zoomTo(0.95F, 0.5F, 0.5F);
        activity.zoomState.setPan(0.0F, 0.0F);
        activity.scheduleHideControls();
    }

    final ViewPhotoActivity2 activity;
}
