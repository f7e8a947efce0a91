/*
 * Click handler that shows an indeterminate progress dialog and keeps it on the activity. It then
 * hands a SetPhotoSaveRunnable to the activity's worker executor, so the save runs off the click's
 * thread.
 */
package com.elrefen.android.client;

import android.app.ProgressDialog;
import android.view.View;

final class SetPhotoSaveClickListener implements View.OnClickListener {

    final SetPhotoAsProfileActivity activity;

    SetPhotoSaveClickListener(final SetPhotoAsProfileActivity activity) {
        this.activity = activity;

    }

    @Override
    public final void onClick(final View v) {

        activity.progressDialog = ProgressDialog.show(activity, "",
                activity.getString(R.string.setting_avatar_as_profile), true);

        activity.workerThread.execute(new SetPhotoSaveRunnable(this));
    }

}
