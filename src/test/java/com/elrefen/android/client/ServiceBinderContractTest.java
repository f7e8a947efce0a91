package com.elrefen.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The binder contract through real Binder transactions: the client proxy against ServiceApiImpl's
 * stub, and the service's callback proxy against ElrefenServiceCallbackStub.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceBinderContractTest {

    /** Records what the callback stub hands to the activity hook. */
    static class HookActivity extends ElrefenActivity {
        String data;
        boolean value;

        @Override
        boolean canHandleStringFlag(String data, boolean value) {
            this.data = data;
            this.value = value;
            return "42".equals(data);
        }
    }

    @Test
    public void proxyCallsReachServiceApiImplThroughOnTransact() throws Exception {
        ElrefenService service = Robolectric.buildService(ElrefenService.class).get();
        IHomeService proxy = new ElrefenServiceProxy(new ServiceApiImpl(service));
        service.serviceState = 2;
        assertEquals(2, proxy.getCurrentPosition());
        // The legacy name sends the same transaction.
        assertEquals(2, proxy.getConnectionState());

        // A callback travels as a binder and comes out as the same local object.
        ElrefenActivityCallbacks callback = new ElrefenActivityCallbacks(new HookActivity());
        proxy.registerCallback(callback);
        assertTrue(service.callbacks.isCallback(callback));
        proxy.unregisterCallback(callback);
        assertFalse(service.callbacks.isCallback(callback));
    }

    @Test
    public void callbackProxyReachesActivityHookThroughCallbackStub() throws Exception {
        HookActivity activity = Robolectric.buildActivity(HookActivity.class).get();
        IElrefenServiceCallback proxy = new ElrefenServiceCallbackProxy(new ElrefenActivityCallbacks(activity));
        assertTrue(proxy.checkFlag("42", true));
        assertEquals("42", activity.data);
        assertTrue(activity.value);
        assertFalse(proxy.checkFlag("7", false));
        assertFalse(activity.value);
    }
}
