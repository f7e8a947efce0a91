/*
 * Preference click listener that opens the new-user experience on the settings activity. It
 * returns true to tell the framework the click was handled.
 */
package com.elrefen.android.client;

import android.preference.Preference;

final class SettingsFirstPreferenceListener implements
        Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    SettingsFirstPreferenceListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        activity.openNewUserExperience();
        return true;
    }
}
