/*
 * Runs on the UI thread during a mode switch. It hides the thread list and new message button,
 * shows the loading bar, checks the toggle for the mode, and refreshes the lists.
 */
package com.elrefen.android.client;

import android.view.View;

final class ModeSwitchUiRunnable implements Runnable {

    final ModeSwitchRunnable runnable;
    private final int mode;

    ModeSwitchUiRunnable(ModeSwitchRunnable runnable, int mode) {
        this.runnable = runnable;
        this.mode = mode;
    }

    public final void run() {
        this.runnable.activity.threadsList.setVisibility(View.GONE);
        this.runnable.activity.newMessageButton.setVisibility(View.GONE);
        this.runnable.activity.loadingBar.setVisibility(View.VISIBLE);
        // For modes 0 to 2 exactly one of the three toggles ends up checked. Any other mode leaves
        // all three unchecked.
        this.runnable.activity.receivedToggle.setChecked(mode == 0);
        this.runnable.activity.sentToggle.setChecked(mode == 1);
        this.runnable.activity.othersToggle.setChecked(mode == 2);
        this.runnable.activity.threadsList.invalidateViews();
        MessagesThreadsActivity.refreshLists(this.runnable.activity, true, true);
    }
}
