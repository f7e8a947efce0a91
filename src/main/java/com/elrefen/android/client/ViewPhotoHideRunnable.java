/*
 * Hides the photo screen's bottom bar with View.GONE, which also frees its layout space, when run.
 */
package com.elrefen.android.client;

import android.view.View;

final class ViewPhotoHideRunnable implements Runnable
{
    ViewPhotoHideRunnable(ViewPhotoActivity2 viewPhotoActivity2)
    {
        activity = viewPhotoActivity2;
        
    }

    public final void run()
    {
        activity.bottomBar.setVisibility(View.GONE);
    }

    final ViewPhotoActivity2 activity;
}
