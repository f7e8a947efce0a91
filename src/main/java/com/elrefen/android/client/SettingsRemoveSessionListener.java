/*
 * Preference click listener that sets the shared session id to null rather than replacing it with
 * another value. It logs this at debug level and returns true to mark the click handled.
 */
package com.elrefen.android.client;

import android.preference.Preference;

import com.elrefen.android.client.util.Logger;

final class SettingsRemoveSessionListener implements
        Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    SettingsRemoveSessionListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {

        Logger.logDebug("SettingsActivity", "Session removed, force API error 303");

        ElrefenSession.getSettings().sessionId = null;

        return true;
    }
}
