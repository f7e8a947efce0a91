/*
 * Immutable holder for the migration options. save writes every field except extras to shared
 * preferences, under the same keys MigrationManager reads at start-up.
 */
package com.elrefen.android.metrics;

import android.content.SharedPreferences;

import org.json.JSONObject;

public final class MigrationSettings {
	/**
	 * Hours between interstitial showings; MigrationManager treats 0 or less as disabled.
	 */
	public final int frequencyHours;
	public final String url;
	public final boolean dialogCloseable;
	public final boolean notificationsDisabled;
	public final boolean killClassic;
	public final JSONObject extras;

	public MigrationSettings(int freq, String url,
			boolean closeable, boolean disabledNotifs,
			boolean killClassic, JSONObject extras) {

		this.frequencyHours = freq;
		this.url = url;
		this.dialogCloseable = closeable;
		this.notificationsDisabled = disabledNotifs;
		this.killClassic = killClassic;
		this.extras = extras;

	}


	/**
	 * commit writes synchronously; extras is not stored, so it is lost across restarts.
	 */
	public static void save(SharedPreferences prefs, MigrationSettings s) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("private_settings_freq", s.frequencyHours);
		editor.putString("private_settings_url_corporate", s.url);
		editor.putBoolean("private_settings_dialogCloseable", s.dialogCloseable);
		editor.putBoolean("private_settings_notificationsDisabled", s.notificationsDisabled);
		editor.putBoolean("private_settings_killClassic", s.killClassic);
		editor.commit();
	}


	@Override
	public final String toString() {
		return "Settings ["
			+"frequency="+frequencyHours+", "
			+"url="+url+", "
			+"dialogCloseable="+dialogCloseable+", "
			+"notificationsDisabled="+notificationsDisabled+", "
			+"killClassic="+killClassic+", "
			+"extras="+extras+ "]";
	}
}
