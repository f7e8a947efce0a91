/*
 * Runnable that sends a crash report through ClientUtils.sendCrashReport, built from the stored
 * message and a logcat report taken from the activity.
 */
package com.elrefen.android.client;

import com.elrefen.android.client.util.ClientUtils;

final class SettingsToastRunnable implements Runnable {
    
    final SettingsActivity activity;
    
    private final String message;

    SettingsToastRunnable(final SettingsActivity activity, final String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void run() {
        // getLogcatReport is evaluated as an argument, so it runs before the report is sent.
        ClientUtils.sendCrashReport(activity, message, ClientUtils
                .getLogcatReport(activity));
    }
}
