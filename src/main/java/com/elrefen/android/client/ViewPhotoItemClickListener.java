/*
 * Switches the photo screen to the clicked album photo, clearing the current tags and calling
 * onItemChanged with false.
 */
package com.elrefen.android.client;

import android.view.View;
import android.widget.AdapterView;

import com.elrefen.android.client.data.Photo;

final class ViewPhotoItemClickListener implements AdapterView.OnItemClickListener
{

    ViewPhotoItemClickListener(ViewPhotoActivity2 activity2)
    {
        activity = activity2;
    }

    public final void onItemClick(AdapterView adapterview, View view, int index, long id)
    {
        // Clicks are ignored without an album or photo list, or for index -1 or past the list end.
        if (activity.album != null && activity.album.photos != null && index != -1 && index < activity.album.photos.size())
        {
            activity.clearTags();
            activity.onItemChanged((Photo)activity.album.photos.get(index), false);
        }
    }

    final ViewPhotoActivity2 activity;
}
