/*
 * Preference click listener that shows the settings activity's about dialog and returns true to
 * mark the click handled.
 */
package com.elrefen.android.client;

import android.preference.Preference;

final class SettingsSecondPreferenceListener implements
        Preference.OnPreferenceClickListener {

    final SettingsActivity activity;

    SettingsSecondPreferenceListener(final SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference) {
        activity.showAboutDialog();
        return true;
    }
}
