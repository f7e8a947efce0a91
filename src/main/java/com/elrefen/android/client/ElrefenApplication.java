/*
 * Starts crash reporting, hands the application context to the session, runs migration startup,
 * refreshes connection state and makes sure the session has a locale. When the session holds no
 * locale, the device locale is stored if it is supported, otherwise en_US; onConfigurationChanged
 * repeats this check before passing the change on. Low-memory events are logged as errors.
 */
package com.elrefen.android.client;

import android.app.Application;
import android.content.ServiceConnection;
import android.content.res.Configuration;

import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.android.client.util.Logger;
import com.elrefen.android.metrics.MigrationManager;
import com.elrefen.comms.ElrefenConnectionMonitor;

import java.util.Locale;

import org.acra.ACRA;

public class ElrefenApplication extends Application {

	static String TAG = "ElrefenApplication";

	IHomeService helper;
	private int counter = 0;

	private ServiceConnection serviceConnection = new ApplicationServiceConnection(
			this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		if (ElrefenSession.getSettings().getLocale() == null) {
			Logger.logInfo(TAG, "No Session Locale");
			Logger.logInfo(TAG, "Device Locale: "
					+ Locale.getDefault().toString());
			if (ClientUtils.isSupportedLocale(Locale.getDefault().toString())) {
				ElrefenSession.getSettings().setLocale(Locale.getDefault().toString());
			} else {
				ElrefenSession.getSettings().setLocale("en_US");
			}
		} else {
			Logger.logInfo(TAG, "Session Locale: "
					+ ElrefenSession.getSettings().getLocale().toString());
			// An existing session locale is written back in its string form, so a device locale
			// change does not replace it.
			ElrefenSession.getSettings().setLocale(
					ElrefenSession.getSettings().getLocale().toString());
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		// Crash reporting starts first so that failures in the later startup steps can be
		// reported.
		ACRA.init(this);

		super.onCreate();
		// ElrefenSession needs the context before getSettings is used below.
		ElrefenSession.setContext(this.getApplicationContext());
		MigrationManager.getInstance().onApplicationStarted();

		ElrefenConnectionMonitor.refreshState(this.getApplicationContext());
		if (ElrefenSession.getSettings().getLocale() == null) {
			Logger.logInfo(TAG, "No Session Locale");
			Logger.logInfo(TAG, "Device Locale: "
					+ Locale.getDefault().toString());
			// Only a supported device locale is stored; any other one falls back to en_US.
			if (ClientUtils.isSupportedLocale(Locale.getDefault().toString())) {
				ElrefenSession.getSettings().setLocale(Locale.getDefault().toString());
			} else {
				ElrefenSession.getSettings().setLocale("en_US");
			}
		} else {
			Logger.logInfo(TAG, "Session Locale: "
					+ ElrefenSession.getSettings().getLocale().toString());
		}

	}

	@Override
	public void onLowMemory() {
		Logger.logError(TAG, "LOW MEMORY");
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
