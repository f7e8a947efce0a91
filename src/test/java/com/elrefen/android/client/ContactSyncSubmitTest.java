package com.elrefen.android.client;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.elrefen.android.client.data.FullProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Contact sync stages 2 and 3: the friend-request step sends only the selected suggestions as
 * friend requests, the invitation step sends only the selected phones as invitations.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncSubmitTest {

    @Test
    public void eachStageSendsItsOwnSelection() {
        final List<String> calls = new ArrayList<String>();
        ContactSyncActivity activity = new ContactSyncActivity();
        activity.serviceBinder = (IHomeService) Proxy.newProxyInstance(IHomeService.class.getClassLoader(),
                new Class[] { IHomeService.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("restoreSettings")) {
                            Bundle requests = (Bundle) args[0];
                            calls.add("requests " + new TreeSet<String>(requests.keySet()) + " " + requests.getString("42"));
                        } else if (method.getName().equals("removeAll")) {
                            calls.add("invitations " + args[0]);
                        }
                        return null;
                    }
                });
        ContactInvite suggestion = new ContactInvite(new FullProfile(42), "600111222", "42");
        ContactInvite skipped = new ContactInvite(new FullProfile(43), "600333444", "43");
        skipped.selected = false;
        activity.friendsToAdd.add(suggestion);
        activity.friendsToAdd.add(skipped);
        ContactInvite invite = new ContactInvite(new FullProfile(), "600555666", "c1");
        activity.peopleToInvite.add(invite);

        new SelectedInvitesSubmitter(activity).run();
        new SelectedFriendsSubmitter(activity).run();

        assertEquals(2, calls.size());
        assertEquals("requests [42] 600111222", calls.get(0));
        assertEquals("invitations [600555666]", calls.get(1));
    }
}
