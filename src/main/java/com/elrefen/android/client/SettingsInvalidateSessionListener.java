/*
 * Preference click listener that overwrites the session id in the shared settings with a fixed
 * value, so later requests send that value instead of the current session. It logs this at debug
 * level and returns true to mark the click handled.
 */
package com.elrefen.android.client;

import android.preference.Preference;

import com.elrefen.android.client.util.Logger;

final class SettingsInvalidateSessionListener implements
        Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    SettingsInvalidateSessionListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {

        Logger.logDebug("SettingsActivity", "Session invalidated, force API error 301");

        ElrefenSession.getSettings().sessionId = "fh3j5g3j45j435";

        return true;
    }
}
