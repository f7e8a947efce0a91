package com.elrefen.android.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.elrefen.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElrefenService.class);
        service = Robolectric.buildService(ElrefenService.class, intent).create().get();
        ElrefenServiceStub binder = (ElrefenServiceStub) service.onBind(intent);
        ElrefenSession.setDeveloperApiUrl(server.getUrl());
        // Robolectric does not hand a bound service's binder to the caller by itself
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ElrefenService.class), binder);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            // Advances the clock too, so that delayed messages run
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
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
        assertTrue(login.loginButton.isEnabled());
        login.loginButton.performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    protected HomeActivity startHome(Intent intent) throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        waitUntil(() -> home.feedAdapter != null && home.feedAdapter.getCount() > 0);
        return home;
    }
}
