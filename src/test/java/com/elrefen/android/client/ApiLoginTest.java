package com.elrefen.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elrefen.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Log in and out through the bound service (ServiceApiImpl), against the stand-in API server.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiLoginTest {

    private ApiServer server;
    private ElrefenService service;
    private ElrefenServiceStub binder;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElrefenService.class);
        service = Robolectric.buildService(ElrefenService.class, intent).create().get();
        binder = (ElrefenServiceStub) service.onBind(intent);
        // After the service has loaded its preferences, which reset the url while setup is not done
        ElrefenSession.setDeveloperApiUrl(server.getUrl());
        ElrefenSession.getSettings().clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void logIn(String email, String password) throws Exception {
        binder.addTag(email);
        binder.hasAccount(password);
        assertTrue(binder.hasUpdates());
    }

    private void waitFor(int state) throws InterruptedException {
        for (int i = 0; i < 200 && service.serviceState != state; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(state, service.serviceState);
    }

    @Test
    public void logsInLoadsFriendsAndLogsOut() throws Exception {
        logIn("ana@example.org", "ana-pass");
        waitFor(3);
        assertTrue(ElrefenSession.getSettings().loggedIn);
        assertNotNull(ElrefenSession.getSettings().sessionId);
        assertEquals(1001L, ElrefenSession.getSettings().userId);
        assertEquals(2, ElrefenDataManager.getFriendsList().size());

        binder.refresh();
        waitFor(0);
        assertFalse(ElrefenSession.getSettings().loggedIn);
    }

    @Test
    public void wrongPasswordIsRefusedWithMinus10() throws Exception {
        logIn("ana@example.org", "wrong");
        waitFor(0);
        assertFalse(ElrefenSession.getSettings().loggedIn);
        boolean reported = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ElrefenServiceCallback")) {
            reported |= item.msg.contains("code=-10");
        }
        assertTrue(reported);
    }
}
