/*
 * Runnable that rebinds the profile screen's header through the activity's static bindHeader
 * method.
 */
package com.elrefen.android.client;

final class ProfileReloadRunnable implements Runnable {
    
    final ProfileActivity activity;

    ProfileReloadRunnable(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ProfileActivity.bindHeader(activity);
    }
}
