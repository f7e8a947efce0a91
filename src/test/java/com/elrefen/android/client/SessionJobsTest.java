/*
 * Exercises the session's lifecycle under Robolectric: log off followed by a fresh start, Home
 * returning to the front, a session spoiled through the settings' debug entries, the first-login
 * tour flag, the settings preferences, and the account menu item. The spoiled-session tests share
 * two helpers. homeWithSpoiledSession runs a settings entry by calling its click listener
 * directly, and refreshIntoLogin presses Home's refresh and follows the intent it starts to
 * LoginActivity. State is read back from ElrefenSession, the base class's service field, and the
 * server through as(...).
 */
package com.elrefen.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.elrefen.stubs.server.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The session's jobs through the launcher, the real ElrefenService and the stand-in API server:
 * screens that come back to the front, log off, an expired session, the tour and the settings.
 */
public class SessionJobsTest extends JobTest {

    /**
     * Callers must already have taken Home's earlier intent off the queue, or this builds the
     * wrong activity.
     */
    private ProfileActivity openOwnProfile(HomeActivity home) {
        shadowOf(home).clickMenuItem(R.id.mi_profile);
        return Robolectric.buildActivity(ProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void logOffThenANewStartShowsTheForm() throws Exception {
        HomeActivity home = startHome(logIn("ana@example.org", "ana-pass"));
        shadowOf(home).getNextStartedActivity();
        final ProfileActivity profile = openOwnProfile(home);
        shadowOf(profile).clickMenuItem(R.id.mi_logoff);
        // Both conditions are polled together, since the profile finishing and the service state
        // reaching 0 are checked as one outcome.
        waitUntil(() -> profile.isFinishing() && service.serviceState == 0);
        assertFalse(ElrefenSession.getSettings().loggedIn);
        // Log off closes Home
        assertTrue(shadowOf(profile).getNextStartedActivity().getBooleanExtra("close", false));
        newStart();
        // No stored credentials are left to log in with: the form stays and Home does not open
        LoginActivity login = startLogin(null);
        assertEquals("", login.passwordField.getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void statusAfterReturningFromAProfileShowsItsToast() throws Exception {
        // Home is built through a controller here so its lifecycle can be driven by hand.
        ActivityController<HomeActivity> homeController =
                Robolectric.buildActivity(HomeActivity.class, logIn("ana@example.org", "ana-pass")).setup();
        final HomeActivity home = homeController.get();
        waitUntil(() -> home.feedAdapter != null && home.feedAdapter.getCount() > 0);
        shadowOf(home).getNextStartedActivity();
        shadowOf(home).clickMenuItem(R.id.mi_profile);
        Intent profileIntent = shadowOf(home).getNextStartedActivity();
        // Home is paused and stopped while the profile is in front, then restarted and resumed
        // before the profile is destroyed. After that, a status change must still reach the server
        // and raise the status_changed toast.
        homeController.pause().stop();
        final ActivityController<ProfileActivity> profile =
                Robolectric.buildActivity(ProfileActivity.class, profileIntent).setup();
        // Waiting for the binder makes sure the profile has bound to the service before it goes
        // away.
        waitUntil(() -> profile.get().serviceBinder != null);
        // Back: the profile goes, Home comes to the front again
        profile.pause();
        homeController.restart().resume();
        profile.stop().destroy();

        home.statusEdit.performClick();
        answerEditor(home, "Back home");
        waitUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.status_changed)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(storedStatus(1001).contains("Back home"));
    }

    /** Home, then the debug entry of Settings that spoils the session. */
    private HomeActivity homeWithSpoiledSession(String entry) throws Exception {
        HomeActivity home = startHome(logIn("ana@example.org", "ana-pass"));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                tourButton(home, R.id.bt_nue_settings, SettingsActivity.class)).setup().get();
        // The preference's click listener is called directly instead of clicking its view.
        Preference preference = settings.findPreference(entry);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
        return home;
    }

    /** Home's refresh meets the spoiled session and opens the login screen. */
    private LoginActivity refreshIntoLogin(final HomeActivity home) throws Exception {
        home.refreshButton.performClick();
        // peek leaves the intent queued, so getNextStartedActivity can take it on the next line.
        waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent relogin = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, relogin).setup().get();
    }

    @Test
    public void invalidSessionLogsInAgainWithTheStoredCredentials() throws Exception {
        // After the refresh, the login screen logs in again by itself and opens Home. A
        // serviceState of 3 and a session id that differs from the spoiled one show that a new
        // session was obtained.
        final LoginActivity login = refreshIntoLogin(homeWithSpoiledSession("invalidate_session"));
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, service.serviceState);
        assertNotEquals("fh3j5g3j45j435", ElrefenSession.getSettings().sessionId);
    }

    @Test
    public void missingSessionWithRejectedCredentialsShowsTheForm() throws Exception {
        HomeActivity home = homeWithSpoiledSession("remove_session");
        // The password was changed elsewhere: the stored hash no longer logs in
        ElrefenSession.setMd5Hash("0");
        final LoginActivity login = refreshIntoLogin(home);
        waitUntil(() -> login.loginField.getVisibility() == View.VISIBLE);
        // The rejected login shows an alert with the invalid-credentials message, keeps the form
        // up, and starts no activity.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_invalid_credentials),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        // The form keeps her e-mail: the password alone logs in
        assertEquals("ana@example.org", login.loginField.getText().toString());
        login.passwordField.setText("ana-pass");
        login.loginButton.performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tourShowsOnTheFirstLoginOnly() throws Exception {
        // Only the intent from the first login carries show_nue as true. After newStart, the
        // automatic login's intent reads as false, whether the extra is false or missing.
        assertTrue(logIn("ana@example.org", "ana-pass").getBooleanExtra("show_nue", false));
        newStart();
        // The stored credentials log in by themselves; Home opens without the tour
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(home.getBooleanExtra("show_nue", false));
    }

    @Test
    public void settingsChangeWhatTheCodeReads() throws Exception {
        HomeActivity home = startHome(logIn("ana@example.org", "ana-pass"));
        Intent open = tourButton(home, R.id.bt_nue_settings, SettingsActivity.class);
        // A second server is started so the API URL preference can point at it; finally stops it
        // even when an assertion fails.
        ApiServer other = ApiServer.start();
        try {
            ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class, open).setup();
            SettingsActivity settings = controller.get();
            ((ListPreference) settings.findPreference("prefs.notifications_interval")).setValue("15");
            ((CheckBoxPreference) settings.findPreference("prefs.notifications_event")).setChecked(false);
            ((CheckBoxPreference) settings.findPreference("prefs.chat_sound")).setChecked(false);
            ((CheckBoxPreference) settings.findPreference("prefs.run_on_boot")).setChecked(false);
            ((EditTextPreference) settings.findPreference("developer_api_url")).setText(other.getUrl());
            // Each preference is changed through its widget and read back through ElrefenSession.
            assertEquals(15, ElrefenSession.getNotificationsInterval());
            // The Events box is the events flag; friend requests keep theirs
            assertFalse(ElrefenSession.isNotificationsEvent());
            assertTrue(ElrefenSession.isNotificationsInvite());
            assertFalse(ElrefenSession.isChatSound());
            // Unlike the other flags, run-on-boot is asserted only after the controller pauses.
            controller.pause();
            assertFalse(ElrefenSession.isRunOnBoot());
            // The next call goes to the other server, which does not know this session
            refreshIntoLogin(home);
        } finally {
            other.stop();
        }
    }

    @Test
    public void ownProfileOffersTheAccountItem() throws Exception {
        HomeActivity home = startHome(logIn("ana@example.org", "ana-pass"));
        shadowOf(home).getNextStartedActivity();
        final ProfileActivity own = openOwnProfile(home);
        // A PopupMenu supplies an empty Menu, so onCreateOptionsMenu and onPrepareOptionsMenu can
        // be called directly and the resulting items inspected.
        Menu menu = new PopupMenu(own, own.getWindow().getDecorView()).getMenu();
        own.onCreateOptionsMenu(menu);
        own.onPrepareOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.mi_tu_account));
        shadowOf(own).clickMenuItem(R.id.mi_tu_account);
        assertEquals(TuActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());
        // Bruno's post on her wall opens his profile
        waitUntil(() -> own.wallAdapter != null && own.wallAdapter.getCount() > 0);
        // Row 0 of the own wall opens the friend's profile, where the same menu calls leave no
        // account item.
        own.wallAdapter.getView(0, null, own.wallList).performClick();
        ProfileActivity friend = Robolectric.buildActivity(ProfileActivity.class, shadowOf(own).getNextStartedActivity()).setup().get();
        menu = new PopupMenu(friend, friend.getWindow().getDecorView()).getMenu();
        friend.onCreateOptionsMenu(menu);
        friend.onPrepareOptionsMenu(menu);
        assertNull(menu.findItem(R.id.mi_tu_account));
    }
}
