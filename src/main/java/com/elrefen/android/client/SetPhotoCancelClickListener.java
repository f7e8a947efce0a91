/*
 * Click handler that closes the set-photo-as-profile activity without saving, by calling finish on
 * the stored activity.
 */
package com.elrefen.android.client;

import android.view.View;

final class SetPhotoCancelClickListener implements View.OnClickListener {

    final SetPhotoAsProfileActivity activity;

    SetPhotoCancelClickListener(final SetPhotoAsProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();

    }

}
