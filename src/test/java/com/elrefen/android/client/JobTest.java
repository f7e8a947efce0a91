package com.elrefen.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrefen.stubs.server.ApiServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * What the job tests share: the stand-in API server, the real ElrefenService handed to the screens
 * that bind it, and a user's way in through the launcher (LoginActivity).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    protected ApiServer server;
    protected ElrefenService service;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // newStart needs the server running, because it points the app's API url at it.
        newStart();
    }

    @After
    public void tearDown() {
        // The app's static session (user, caches, sync timestamp) goes as on a log off
        service.resetAfterLogout();
        server.stop();
    }

    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // At most 400 rounds of 50 ms, about 20 s; after that the assert fails if the condition is
        // still false.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            // Advances the clock too, so that delayed messages run
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // A real sleep as well, so work on other threads and ApiServer's HTTP answers can
            // arrive.
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    protected LoginActivity startLogin(Intent intent) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // No stored credentials: the automatic login fails (-9) and the form comes back
        waitUntil(() -> login.loginField.getVisibility() == android.view.View.VISIBLE);
        return login;
    }

    /** Logs in through the form; the screen the login opens, or null when it stays. */
    protected Intent logIn(String email, String password) throws Exception {
        final LoginActivity login = startLogin(null);
        login.loginField.setText(email);
        login.passwordField.setText(password);
        // The button is enabled only when both fields are filled.
        assertTrue(login.loginButton.isEnabled());
        login.loginButton.performClick();
        // Either a started screen or an error dialog ends the wait. For the dialog,
        // getNextStartedActivity then gives null.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    protected HomeActivity startHome(Intent intent) throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        waitUntil(() -> home.feedAdapter != null && home.feedAdapter.getCount() > 0);
        return home;
    }

    /** Types text into the editor a screen opened for its result, and hands the result back */
    protected static void answerEditor(Activity screen, String text) throws Exception {
        // Takes the editor's start off the started queue, so next() does not see it again.
        Intent edit = started(screen, ContentEditorActivity.class).intent;
        ContentEditorActivity editor = Robolectric.buildActivity(ContentEditorActivity.class, edit).setup().get();
        editor.contentEditText.setText(text);
        editor.saveButton.performClick();
        // Delivered by hand: Robolectric does not return an activity result to the caller by
        // itself.
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
    }

    /** Every text shown under the view, in order */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        // Hidden text views are skipped, but children of a hidden group are still walked.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** One call to the stand-in in the session of another user (seed passwords: the name, then "-pass") */
    protected JSONObject as(String email, String method, Object... params) throws Exception {
        JSONObject login = login(email);
        JSONObject in = new JSONObject();
        // params come as name, value pairs. An odd count throws on the last name.
        for (int i = 0; i < params.length; i += 2) {
            in.put((String) params[i], params[i + 1]);
        }
        return call(login.getString("session_id"), method, in);
    }

    /** The status the stand-in stored for the user, as plain text */
    protected String storedStatus(long uid) throws Exception {
        // Read in bruno's session. The profile's status is an array, and the first entry's plain
        // text is taken.
        return as("bruno@example.org", "get_profile", "uid", uid).getJSONObject("profile").getJSONArray("status")
                .getJSONObject(0).getString("plain");
    }

    /** One request to the stand-in API server as the app sends it, in the given session (or none) */
    protected JSONObject call(String session, String method, JSONObject params) throws Exception {
        // The same body shape as ApiRequests.toRequestBody with one call. session_id is left out,
        // not null, when there is none.
        JSONObject body = new JSONObject().put("requests", new JSONArray().put(new JSONObject().put("method", method).put("params", params)));
        if (session != null) {
            body.put("session_id", session);
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server.getUrl()).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The answer array holds one entry per call, so index 0 is this call's answer. "\\A" reads
        // the whole stream as one token.
        return new JSONArray(new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject(0);
    }

    /**
     * Same form as PhoneHasher.hash: lowercase hex, two digits per byte.
     */
    protected static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** The screen that the activity opened for a result (Robolectric keeps all started ones in one queue) */
    protected static IntentForResult started(final Activity from, final Class<?> screen) throws Exception {
        final IntentForResult[] found = new IntentForResult[1];
        waitUntil(() -> {
            // Screens of other classes are taken off the queue and dropped until the wanted one
            // comes.
            for (IntentForResult next; found[0] == null && (next = shadowOf(from).getNextStartedActivityForResult()) != null;) {
                found[0] = next.intent.getComponent().getClassName().equals(screen.getName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The stand-in's answer to a seeded user's login: session_id, user_id */
    protected JSONObject login(String email) throws Exception {
        return call(null, "login", new JSONObject().put("email", email)
                .put("password", md5(email.substring(0, email.indexOf('@')) + "-pass")));
    }

    /** A start of the app: a new service, which the screens bind, reads what the last one stored */
    protected void newStart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElrefenService.class);
        service = Robolectric.buildService(ElrefenService.class, intent).create().get();
        // The cast requires onBind to return an ElrefenServiceStub.
        ElrefenServiceStub binder = (ElrefenServiceStub) service.onBind(intent);
        // Set after the service is created and before any screen binds it.
        ElrefenSession.setDeveloperApiUrl(server.getUrl());
        // Robolectric does not hand a bound service's binder to the caller by itself
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ElrefenService.class), binder);
    }

    /** A push comes in and Notifications opens from the status-bar notification the app posts */
    protected static NotificationsActivity openNotifications() throws Exception {
        final NotificationManager bar = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory("com.elrefen.android.client").putExtra("timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
        // 500 is the id under which the app posts this notification.
        waitUntil(() -> shadowOf(bar).getNotification(500) != null);
        Intent open = shadowOf(shadowOf(bar).getNotification(500).contentIntent).getSavedIntent();
        assertTrue(open.getComponent().getClassName().equals(NotificationsActivity.class.getName()));
        return Robolectric.buildActivity(NotificationsActivity.class, open).setup().get();
    }

    /** The next screen the activity starts, built and shown as Android would */
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Places from Home, the GPS on and its fix near Segovia: once the nearby places came */
    protected static PlacesSearchActivity openPlaces(HomeActivity home) throws Exception {
        // Past the new-user screen that home may open first
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled before the screen opens, and the fix is sent only once the screen sees
        // GPS on.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        home.placesButton.performClick();
        final PlacesSearchActivity places = next(home, PlacesSearchActivity.class);
        waitUntil(() -> places.gpsEnabled);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.90);
        fix.setLongitude(-4.05);
        shadowOf(locations).simulateLocation(fix);
        waitUntil(() -> places.placesContainer.getChildCount() > 0);
        return places;
    }

    /** The place page of Cafe Central, opened from the nearby list */
    protected static PlaceActivity openCafeCentral(PlacesSearchActivity places) throws Exception {
        // "p1" is the tag of Cafe Central's row in the nearby list.
        places.placesContainer.findViewWithTag("p1").performClick();
        final PlaceActivity place = next(places, PlaceActivity.class);
        // Waits for both the place and its photos, so tests see a full page.
        waitUntil(() -> place.place != null && place.photosReady);
        return place;
    }

    /** Home opens the tour after the first login; the Intent with which the tour's button starts the screen */
    protected static Intent tourButton(HomeActivity home, int button, Class<?> screen) {
        // Must run before anything else takes the tour off the started queue.
        Intent tour = shadowOf(home).getNextStartedActivity();
        NewUserExperienceActivity nue = Robolectric.buildActivity(NewUserExperienceActivity.class, tour).setup().get();
        nue.findViewById(button).performClick();
        Intent next = shadowOf(nue).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().equals(screen.getName()));
        return next;
    }

    /** The uids of a friends list, in its order */
    protected static List<Long> uids(List<FriendItem> friends) {
        List<Long> uids = new ArrayList<Long>();
        for (FriendItem friend : friends) {
            uids.add(friend.uid);
        }
        return uids;
    }
}
