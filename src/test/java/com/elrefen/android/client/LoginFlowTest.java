/*
 * Drives the launcher's login screen through the real service against the API server that JobTest
 * starts for each test. It checks that the login button follows both fields, that a wrong password
 * keeps the screen up with an error dialog, and that a first login opens Home with a two-item feed
 * and the new-user tour. It also checks that the registration web page hands the new email back to
 * the form. tearDown clears the static session, so no login carries over between tests.
 */
package com.elrefen.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.RichMediaChunk.RichMediaChunk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start of the app through the launcher (LoginActivity) and the real ElrefenService, against the
 * stand-in API server: log in, create an account and the home feed.
 */
public class LoginFlowTest extends JobTest {

    @Test
    public void loginButtonNeedsBothFields() throws Exception {
        // startLogin returns only once the automatic login has failed and the form is visible, so
        // the fields can be typed into.
        LoginActivity login = startLogin(null);
        assertFalse(login.loginButton.isEnabled());
        login.loginField.setText("ana@example.org");
        assertFalse(login.loginButton.isEnabled());
        login.passwordField.setText("ana-pass");
        assertTrue(login.loginButton.isEnabled());
        // Emptying a field again disables the button, so the check runs on every change and not
        // only once both fields have been filled.
        login.passwordField.setText("");
        assertFalse(login.loginButton.isEnabled());
    }

    @Test
    public void wrongPasswordShowsBadCredentials() throws Exception {
        // logIn returns null because its wait ended on the alert dialog, not on a started screen.
        assertEquals(null, logIn("ana@example.org", "wrong"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.toast_invalid_credentials),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void firstLoginReachesHomeWithTourAndFeed() throws Exception {
        // The right seed password is the email's local part plus "-pass", the same rule that
        // JobTest.login hashes.
        Intent next = logIn("ana@example.org", "ana-pass");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = startHome(next);
        // startHome waits only for a non-empty feed, so the exact count of two is checked here.
        assertEquals(2, home.feedAdapter.getCount());
        // The friends' names and statuses, newest status first
        FullProfile first = ((FeedItem) home.feedAdapter.getItem(0)).profile;
        assertEquals("Bruno Gil", first.getPhone());
        assertEquals("Cooking tonight", ((RichMediaChunk) first.getMediaChunks().get(0)).plain);
        // getNextStartedActivity removes the intent from the queue, so the tour is read only after
        // the feed checks.
        assertEquals(NewUserExperienceActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationReturnsTheEmailToTheForm() throws Exception {
        LoginActivity login = startLogin(null);
        login.findViewById(R.id.et_get).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        RegisterWebViewActivity web = Robolectric.buildActivity(RegisterWebViewActivity.class, register).setup().get();
        WebView view = (WebView) web.findViewById(R.id.wv_web);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The form's first page, a second one and back to the first
        String first = view.getUrl();
        client.onPageFinished(view, first);
        // Gives the view a history, so the back key pressed next has a page to return to.
        shadowOf(view).setCanGoBack(true);
        client.onPageFinished(view, "https://m.social.example/?m=SignUp&step=2");
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        client.onPageFinished(view, first);
        // The success URL carries the email as a query parameter, and the screen starts the login
        // form with it.
        client.onPageFinished(view,
                "https://m.social.example/?m=Register&f=registrationSuccessful&email=new@example.org");
        Intent back = shadowOf(web).getNextStartedActivity();
        assertEquals("new@example.org", startLogin(back).loginField.getText().toString());
    }
}
