/*
 * Decides when to show the migration interstitial and banner, and holds the migration settings.
 * The singleton loads settings and the last-shown time from private shared preferences when the
 * class is first used, and onSettingsReceived replaces and persists them. onMainWindowResumed
 * shows the dialog and banner once every frequencyHours. onApplicationStarted registers for the
 * local service-initialised broadcast, after which the receiver marks the service started and an
 * hourly display feed refresh can be requested. When killClassic is set, start and resume open the
 * messenger and end the process.
 */
package com.elrefen.android.metrics;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.elrefen.android.client.ApiHelper;
import com.elrefen.android.client.ElrefenSession;
import com.elrefen.android.client.util.Logger;

import java.util.Date;

import org.json.JSONObject;

public final class MigrationManager {

	private static final MigrationManager instance = new MigrationManager();
	private final BroadcastReceiver receiver = new ServiceStartReceiver(this);

	private MigrationSettings settings;
	/**
	 * -1 means never; a lastShown of -1 makes the interval check pass on the first resume when
	 * frequencyHours is positive.
	 */
	private long lastShown = -1l, lastServiceStarted = -1l;
	/**
	 * Set by ServiceStartReceiver; until then requestRefreshIfDue does nothing.
	 */
	boolean serviceStarted = false;

	/**
	 * Constructed during class initialisation, so ElrefenSession.getContext() must already be
	 * available.
	 */
	private MigrationManager() {
		SharedPreferences prefs = preferences();
		// Defaults apply before any settings arrive: frequency 0 disables the interstitial, the
		// dialog is closeable, notifications stay on and nothing is killed. extras is not
		// persisted, so it always starts empty.
		settings = new MigrationSettings(
                prefs.getInt("private_settings_freq",0),
                prefs.getString("private_settings_url_corporate", "http://corporate.example/es/la-nueva-app"),
                prefs.getBoolean("private_settings_dialogCloseable",true),
                prefs.getBoolean("private_settings_notificationsDisabled",false),
                prefs.getBoolean("private_settings_killClassic",false),
                new JSONObject());
		lastShown = preferences().getLong("private_settings_last_shown", -1l);
	}

	public static MigrationManager getInstance() {
		return instance;
	}

	/**
	 * When killClassic is set, opens the messenger and terminates this process; otherwise it has
	 * no effect.
	 */
	private boolean killClassicIfRequired() {
		if (settings.killClassic){
			MessengerLauncher.getInstance();
			MessengerLauncher.launchAndKill(ElrefenSession.getContext());
		}
		return false;
	}

	private void requestRefreshIfDue() {
		// Allows at most one feed request per hour; with lastServiceStarted at -1, the first call
		// after the service starts always requests.
		if (serviceStarted && System.currentTimeMillis()-lastServiceStarted>1000*60*60l){
			lastServiceStarted = System.currentTimeMillis();
			ApiHelper.getInstance().requestDisplayFeed();
		}
	}

	private long intervalMillis() {
		// Example: frequencyHours 24 gives 86,400,000 ms. The l suffix makes the multiplication by
		// 60 produce a long, so large frequencies don't overflow int.
		return 1000*60*60l*settings.frequencyHours;
	}

	private static SharedPreferences preferences() {
		return ElrefenSession.getContext().getSharedPreferences("private_settings_file", 0);
	}

	private String describeState() {
		return settings.toString()
				+" : "+new Date(lastShown).toString()
				+" : "+new Date(intervalMillis()+lastShown).toString();
	}

	public final void onMainWindowResumed(Activity window) {
		Logger.logVerbose("MigrationManager","onMainWindowResumed "+describeState());
		killClassicIfRequired();
		// A frequency of 0 or less disables showing entirely.
		boolean intervalHasPassed = settings.frequencyHours>0
				&& System.currentTimeMillis()-lastShown>intervalMillis();
		if (intervalHasPassed) {
			// The time is written with commit before anything is shown, so the next process start
			// sees it.
			lastShown = System.currentTimeMillis();
			{
                SharedPreferences.Editor editor = preferences().edit();
                editor.putLong("private_settings_last_shown", lastShown);
                editor.commit();
			}
            // Re-saves the current settings along with the timestamp.
            MigrationSettings.save(preferences(), settings);
            InterstitialDialog.show(window, settings.dialogCloseable, settings.url);
            PromoBanner.getInstance().show();
        }
		requestRefreshIfDue();
	}

	/**
	 * Launches the messenger only when killClassic turns from false to true, without killing the
	 * process; a later start or resume then kills it through killClassicIfRequired.
	 */
	public final void onSettingsReceived(MigrationSettings update) {
		if (!settings.killClassic && update.killClassic){
			MessengerLauncher.getInstance();
			MessengerLauncher.launch(ElrefenSession.getContext());
		}
		settings = update;
        MigrationSettings.save(preferences(), settings);
		Logger.logVerbose("MigrationManager","settingsReceived "+describeState());
	}


	/**
	 * Must run before the service sends elrefen_service_initialized, since the local broadcast is
	 * not replayed and serviceStarted would stay false.
	 */
	public final void onApplicationStarted() {
		Logger.logVerbose("MigrationManager","onApplicationStarted "+describeState());
		killClassicIfRequired();
		LocalBroadcastManager
		       .getInstance(ElrefenSession.getContext())
			   .registerReceiver(receiver,
		             new IntentFilter("elrefen_service_initialized"));
	}


	/**
	 * Logs the next allowed refresh time, one hour after the last one.
	 */
	public final void onServiceStarted() {
		Logger.logVerbose("MigrationManager","onServiceStarted "
				+serviceStarted
				+" : "+new Date(lastServiceStarted).toString()
				+" : "+new Date(60*60*1000+lastServiceStarted).toString());
		requestRefreshIfDue();
	}


	/**
	 * Suppresses notifications only when the messenger is installed and the settings ask for it.
	 */
	public final boolean shouldSuppressNotifications() {
		MessengerLauncher.getInstance();
		return MessengerLauncher.isInstalled(ElrefenSession.getContext())
				&& settings.notificationsDisabled;
	}
}
