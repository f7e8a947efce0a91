/*
 * Runnable that asks the bound service for the profile's wall. Only if that call returns without a
 * RemoteException does it mark the wall as requested on the activity.
 */
package com.elrefen.android.client;

import android.os.RemoteException;
import android.util.Log;

final class ProfileLoadRunnable implements Runnable {

    final ProfileActivity activity;

    ProfileLoadRunnable(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // There is no null check, so serviceBinder must already be set when this runs.
            activity.serviceBinder.loadWall(activity.profileUid, 0, 10);
            ProfileActivity.setWallRequested(activity);
        } catch (RemoteException e) {
            Log.e("ProfileActivity", "Remote Exception", e);
        }
    }
}
