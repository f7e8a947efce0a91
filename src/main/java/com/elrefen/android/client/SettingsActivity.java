/*
 * Lets the user edit settings and pushes each change into ElrefenSession. onCreate loads the
 * preference XML, wires the title bar and the preference click listeners, removes the PIM sync
 * entry and binds to ElrefenService. onResume registers this activity as the change listener.
 * onPause unregisters it, reloads the session preferences and, if a notification flag changed,
 * clears the notification list and asks the remote service to reload. onStart and onStop keep the
 * started-activity counter shared with ElrefenActivity in step.
 */
package com.elrefen.android.client;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.api.ApiRequests;

import java.text.MessageFormat;

/**
 * Preference screen that forwards each changed setting to ElrefenSession and binds to ElrefenService
 * so the notifications can be reloaded when notification settings change.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Name of an intent extra that onStart reads from the launching intent.
	 */
	public static String extraFromEventNotification = "settings_extra_from_event_notification";

	private TextView titleView = null;
	private ImageButton logoButton = null;

    /**
     * A single connection instance is kept so that onDestroy unbinds the same object that onCreate
     * bound.
     */
    private ServiceConnection serviceConnection = new SettingsServiceConnection(this);
    IHomeService remoteService;
	
	/**
	 * The dialog's text is the formatted version title followed by the about body, both from
	 * string resources.
	 */
	protected final void showAboutDialog()
	{
		AlertDialog.Builder aboutDialogBuilder = new AlertDialog.Builder(this);
        aboutDialogBuilder.setInverseBackgroundForced(false);

        // Title
        aboutDialogBuilder.setTitle(getString(R.string.app_name));

        // Icon
        aboutDialogBuilder.setIcon(R.drawable.icon);

        // Content
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_longcontent, null);
        final TextView textView = (TextView) view.findViewById(R.id.tv_content);
        // MessageFormat fills the placeholders in settings_about_content_title with the app
        // version, and the body string is then appended directly, with no separator.
        textView.setText(MessageFormat.format(getString(R.string.settings_about_content_title), ClientUtils.getAppVersion(getBaseContext())) +
        		getString(R.string.settings_about_content));
        aboutDialogBuilder.setView(view);

        aboutDialogBuilder.setPositiveButton(getString(R.string.dialog_reply_positive), new SettingsDismissListener(this));
        aboutDialogBuilder.show();
	}

	protected final void openNewUserExperience()
	{
		Intent nue = new Intent(this, NewUserExperienceActivity.class);
		// The from_settings extra lets NewUserExperienceActivity know it was opened from this
		// screen.
		nue.putExtra("from_settings", true);
		startActivity(nue);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The preferences must be loaded before the findPreference calls below, which would
		// otherwise return null.
		addPreferencesFromResource(R.xml.elrefen_preferences);
		setContentView(R.layout.screen_preferences);

		// Title bar
		titleView = (TextView) findViewById(R.id.tv_title);
		logoButton = (ImageButton) findViewById(R.id.ib_logo);
		logoButton.setOnClickListener(new SettingsHomeClickListener(this));
		titleView.setText(R.string.settings);

		// First button
		Preference button = (Preference) findPreference("nue_button");
		button.setOnPreferenceClickListener(new SettingsFirstPreferenceListener(this));

		// Remove PIM synchronization preference
		Preference preference = findPreference("sync_pim");
		// The sync_pim and other_category keys are expected in elrefen_preferences, since these
		// two lookups are used without a null check.
		PreferenceCategory otherCategory = (PreferenceCategory) findPreference("other_category");
		otherCategory.removePreference(preference);

		// Second preference: About
		button = (Preference) findPreference("about_button");
		button.setOnPreferenceClickListener(new SettingsSecondPreferenceListener(this));

		// Notifications interval
		Preference notificationsInterval = (Preference) findPreference("prefs.notifications_interval");
		// Notifications interval are disabled when push notifications are on
		notificationsInterval.setEnabled(!ElrefenSession.hasPushRegistrationId());

        Preference preferenceInvalidateSession = (Preference) findPreference("invalidate_session");
        // The session entries may be missing from the XML, so their listeners are attached only
        // when they are found.
        if(preferenceInvalidateSession != null)
        {
            preferenceInvalidateSession.setOnPreferenceClickListener(new SettingsInvalidateSessionListener(this));
        }

        Preference preferenceRemoveSession = (Preference) findPreference("remove_session");
        if(preferenceRemoveSession != null)
        {
            preferenceRemoveSession.setOnPreferenceClickListener(new SettingsRemoveSessionListener(this));
        }

		// Get the default shared preferences (class variable)
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // BIND_AUTO_CREATE starts the service if it is not running. The bind completes
        // asynchronously, so remoteService is not available right away.
        bindService(new Intent(this, ElrefenService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

    @Override
    protected void onDestroy()
    {
        // This unbind pairs with the bind in onCreate.
        unbindService(serviceConnection);
        super.onDestroy();
    }

	private SharedPreferences preferences = null;

	/**
	 * Set by onSharedPreferenceChanged for the six notification keys, and consumed once by
	 * onPause.
	 */
	private boolean notificationsChanged = false;

	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Unregister the listener whenever a key changes
		preferences.unregisterOnSharedPreferenceChangeListener(this);

		// This reload runs on every pause, whether or not anything changed.
		ElrefenSession.loadPreferences();

		if (notificationsChanged)
		{
			// The flag is reset before the reload, so it stays cleared even if the remote call
			// throws.
			notificationsChanged = false;
			NotificationManagerHelper.clearNotificationList();

			// The reload is skipped when the service is not yet connected, so changes made before
			// the bind completes do not trigger it.
			if(remoteService != null){
                try
                {
                    remoteService.reloadNotifications();
                }
                catch(RemoteException e)
                {
                    Log.e("SettingsActivity", "RemoteException", e);
                }
            }
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Set up a listener whenever a key changes
		preferences.registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * Two separate if-chains test the key: the first covers notification and chat settings, the
	 * second covers boot, developer URL and bug-report settings. A key therefore matches at most
	 * one branch. Each getter's default applies only when the key has no stored value.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		// Only the notification flags set notificationsChanged; interval and chat settings take
		// effect without a reload in onPause.
		if (key.equals("prefs.notifications_interval"))
		{
			ElrefenSession
					.setNotificationsInterval(sharedPreferences.getString("prefs.notifications_interval", ""));
		} 
		else if (key.equals("prefs.notifications_all"))
		{
			notificationsChanged = true;
			ElrefenSession.setNotificationsAll(sharedPreferences.getBoolean("prefs.notifications_all", true));
		}
		else if (key.equals("prefs.notifications_wall"))
		{
			notificationsChanged = true;
			ElrefenSession.setNotificationsWall(sharedPreferences.getBoolean("prefs.notifications_wall", true));
		}
		else if (key.equals("prefs.notifications_photo"))
		{
			notificationsChanged = true;
			ElrefenSession.setNotificationsPhoto(sharedPreferences.getBoolean("prefs.notifications_photo", true));
		}
		else if (key.equals("prefs.notifications_invite"))
		{
			notificationsChanged = true;
			ElrefenSession.setNotificationsInvite(sharedPreferences.getBoolean("prefs.notifications_invite", true));
		}
		else if (key.equals("prefs.notifications_event"))
		{
			notificationsChanged = true;
			ElrefenSession.setNotificationsEvent(sharedPreferences.getBoolean("prefs.notifications_event", true));
		}
        else if (key.equals("prefs.notifications_messages"))
        {
            notificationsChanged = true;
            ElrefenSession.setNotificationsMessages(sharedPreferences.getBoolean("prefs.notifications_messages", true));
        }
		else if (key.equals("prefs.chat_sound"))
		{
			ElrefenSession.setChatSound(sharedPreferences.getBoolean("prefs.chat_sound", true));
		}
		else if (key.equals("prefs.chat_light"))
		{
			ElrefenSession.setChatLight(sharedPreferences.getBoolean("prefs.chat_light", false));
		}
		else if (key.equals("prefs.chat_vibration"))
		{
			ElrefenSession.setChatVibration(sharedPreferences.getBoolean("prefs.chat_vibration", false));
		}

		if (key.equals("prefs.run_on_boot"))
		{
			ElrefenSession.setRunOnBoot(sharedPreferences.getBoolean("prefs.run_on_boot", true));
		}
        else if (key.equals("prefs.run_on_boot_icon_show"))
        {
            ElrefenSession.setRunOnBootIconShown(sharedPreferences.getBoolean("prefs.run_on_boot_icon_show", false));
        }
		else if (key.equals("developer_api_url"))
		{
			// If the developer URL entry is removed, the value falls back to ApiRequests.API_URI.
			ElrefenSession.setDeveloperApiUrl(sharedPreferences.getString("developer_api_url", ApiRequests.API_URI.toString()));
		}
		else if (key.equals("bug_report_email"))
		{
			// A non-empty address is cleared from the preferences and handed to a background task
			String mail = sharedPreferences.getString("bug_report_email", "");

			// Writing the empty string with commit fires this listener again for the same key, but
			// the empty value skips this branch, so it does not loop.
			if(!mail.equals("")){
				sharedPreferences.edit().putString("bug_report_email", "").commit();
				// The address is passed to SettingsToastRunnable, which runs on a new thread
				// rather than the UI thread.
				new Thread(new SettingsToastRunnable(this, mail)).start();
			}
		}
	}

	@Override
	protected void onStart()
	{
		// Counts started activities in the same counter ElrefenActivity uses, so every onStart must
		// be matched by the decrement in onStop.
		ElrefenActivity.startedCount++;
		super.onStart();

		Intent it = getIntent();
		if (it != null)
		{
			it.getBooleanExtra(extraFromEventNotification, false);
		}
	}

	@Override
	protected void onStop()
	{
		// Pairs with the increment in onStart, keeping the shared counter balanced.
		ElrefenActivity.startedCount--;
		super.onStop();
	}
}
