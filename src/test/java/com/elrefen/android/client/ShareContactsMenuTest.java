package com.elrefen.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Sharing from other apps (logged in and out), the phone-book sync with its suggestions and
 * invitations, the common menu on a screen other than Home, and the web screens the code opens.
 */
public class ShareContactsMenuTest extends JobTest {

    /** The phone book: {contact id, name, phone or null, e-mail or null} */
    static Object[][] contacts = new Object[0][];

    /**
     * Activity and service starts are read from the application's queue, whichever screen made
     * them.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * getNextStartedService consumes each start, so startedWith keeps the actions it has seen here
     * until a test clears them.
     */
    private final List<String> started = new ArrayList<String>();

    @Test
    public void shareTextLoggedInSetsTheStatus() throws Exception {
        logIn("bruno@example.org", "bruno-pass");
        // Styled, as some apps share it
        shareText(1002, new SpannableString("Shared from the notes"));
    }

    @Test
    public void shareTextLoggedOutLogsInWithStoredCredentials() throws Exception {
        // This only sets the credentials on the service without logging in, so the share has to
        // log in first.
        storeCredentials("bruno@example.org", "bruno-pass");
        shareText(1002, "Shared from the browser");
    }

    @Test
    public void sharePhotoLoggedInUploadsIt() throws Exception {
        logIn("bruno@example.org", "bruno-pass");
        sharePhoto();
    }

    @Test
    public void sharePhotoLoggedOutLogsInAndUploadsIt() throws Exception {
        storeCredentials("bruno@example.org", "bruno-pass");
        sharePhoto();
    }

    @Test
    public void shareLoggedOutWithoutCredentialsOpensLogin() throws Exception {
        // No stored credentials: the share hands over to the login screen and finishes itself.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Hi");
        final ShareActivity share = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
        waitUntil(() -> shadowOf(share).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        assertTrue(share.isFinishing());
    }

    @Test
    public void shareWithNothingToShareSaysSoAndCloses() throws Exception {
        logIn("bruno@example.org", "bruno-pass");
        // Three sends with nothing usable: text with no EXTRA_TEXT, a subject alone, and an image
        // with no stream.
        for (Intent send : new Intent[] { new Intent(Intent.ACTION_SEND).setType("text/plain"), new Intent(Intent.ACTION_SEND)
                .setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, "Only a subject"), new Intent(Intent.ACTION_SEND).setType("image/jpeg") }) {
            // Cleared each round so the toast checked is this round's.
            ShadowToast.reset();
            final ShareActivity share = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
            waitUntil(() -> share.isFinishing());
            assertEquals(app.getString(R.string.share_no_data), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void phoneBookSyncSuggestsByPhoneAndEmailAndInvites() throws Exception {
        // Dario has only a phone, Carla only an e-mail with capitals, and Eva a phone that no
        // member has.
        contacts = new Object[][] {
            { 1L, "Dario Phone", "+34 600 111-222", null },
            { 2L, "Carla Mail", null, "Carla@Example.org" },
            { 3L, "Eva Nobody", "+34 611 222 333", null },
        };
        final ContactSyncActivity sync = startContactSync(logIn("bruno@example.org", "bruno-pass"));
        // The check finds no uploaded phone book; the user uploads it
        waitUntil(() -> deliverServiceStarts() && sync.startSyncButton.isEnabled());
        sync.startSyncButton.performClick();
        // The first click uploads the phone book. Once the status is "synched", the second click
        // asks for suggestions.
        waitUntil(() -> deliverServiceStarts() && sync.startSyncButton.isEnabled() && "synched".equals(sync.syncStatus));
        sync.startSyncButton.performClick();
        // Dario is suggested by his national number, Carla by her e-mail; the user keeps only Dario
        waitUntil(() -> sync.friendsListView.getAdapter() != null && sync.friendsListView.getAdapter().getCount() == 2);
        // Suggestions keep the phone-book text as written: spaces, dash and capitals stay, and an
        // e-mail is held in the phone field.
        assertEquals("+34 600 111-222", ((ContactInvite) sync.friendsToAdd.get(indexOf(sync.friendsToAdd, 1004))).phone);
        assertEquals("Carla@Example.org", ((ContactInvite) sync.friendsToAdd.get(indexOf(sync.friendsToAdd, 1003))).phone);
        click(sync.friendsListView, indexOf(sync.friendsToAdd, 1003));
        sync.syncButton.performClick();
        // Eva, whom no member has, is offered for an invitation
        waitUntil(() -> sync.invitesListView.getAdapter() != null && sync.invitesListView.getAdapter().getCount() == 1);
        sync.syncButton.performClick();
        // The last click sends the invitation and closes the screen.
        waitUntil(() -> server.getInvitations().size() == 1 && sync.isFinishing());
        assertEquals("+34 611 222 333", ((JSONObject) server.getInvitations().get(0)).getString("phone"));
        assertEquals(1002, ((JSONObject) server.getInvitations().get(0)).getLong("from"));
        assertEquals("Eva Nobody", ((JSONObject) server.getInvitations().get(0)).getString("name"));
        // The suggestion Bruno kept reaches Dario as a friend request from 1002.
        assertTrue(as("dario@example.org", "get_notifications").getJSONArray("notifications").toString()
                .contains("\"type\":\"friend_request\",\"uid\":1002"));
    }

    @Test
    public void emptyPhoneBookSaysNoContacts() throws Exception {
        contacts = new Object[0][];
        final ContactSyncActivity sync = startContactSync(logIn("bruno@example.org", "bruno-pass"));
        waitUntil(() -> app.getString(R.string.pim_no_contacts).equals(sync.contactSyncText.getText().toString()));
        assertTrue(!sync.startSyncButton.isEnabled());
    }

    @Test
    public void commonMenuWorksOnAnotherScreen() throws Exception {
        // A number with no country prefix.
        contacts = new Object[][] { { 1L, "Dario Phone", "600 111-222", null } };
        Intent home = logIn("ana@example.org", "ana-pass");
        // After a status, her new-message picker still lists only her friends
        shareText(1001, "Shared from the browser");
        final ContactSyncActivity screen = startContactSync(home);
        ShadowActivity shadow = shadowOf(screen);

        shadow.clickMenuItem(R.id.mi_friends);
        Intent friends = shadow.getNextStartedActivity();
        assertEquals(FriendsActivity.class.getName(), friends.getComponent().getClassName());
        assertEquals(app.getString(R.string.title_friendlist), friends.getStringExtra("title"));

        // Refresh checks the phone book again
        waitUntil(() -> startedWith("action_status_contacts"));
        started.clear();
        shadow.clickMenuItem(R.id.mi_refresh);
        waitUntil(() -> startedWith("action_status_contacts"));

        // New message: a friend is picked, the text written, the message reaches him and the toast says so
        shadow.clickMenuItem(R.id.mi_New_Message);
        ShadowActivity.IntentForResult pick = started(screen, FriendListActivity.class);
        final FriendListActivity picker = Robolectric.buildActivity(FriendListActivity.class, pick.intent).setup().get();
        waitUntil(() -> picker.listView.getAdapter() != null && !picker.friendItems.isEmpty());
        assertEquals("[1002, 1003]", uids(picker.friendItems).toString());
        click(picker.listView, uids(picker.friendItems).indexOf(1002L));
        // The picker was built on its own, so its result is handed back to the screen by hand.
        shadow.receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        answerEditor(screen, "Hello Bruno");
        waitUntil(() -> app.getString(R.string.msg_sent).equals(ShadowToast.getTextOfLatestToast()));
        // Bruno's first thread shows the subject typed here and Ana's uid 1001 as the sender.
        JSONObject thread = as("bruno@example.org", "get_message_threads", "mode", 0).getJSONArray("threads").getJSONObject(0);
        assertEquals("Hello Bruno 1001", thread.getString("subject") + " " + thread.getLong("uid"));

        // Upload photo: one picked from the gallery is uploaded
        shadow.clickMenuItem(R.id.mi_upload_photo_select);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo()));
        waitForUpload();

        // Take photo: the screen is made again while the camera is in front, and the photo it took is uploaded
        shadow.clickMenuItem(R.id.mi_upload_photo_capture);
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The saved state and a new screen stand in for the process being dropped while the camera
        // is in front. Only the saved state tells the new screen where the photo was written,
        // since the result carries no data.
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(screen, state);
        ContactSyncActivity again = Robolectric.buildActivity(ContactSyncActivity.class, screen.getIntent()).setup(state).get();
        // The photo is copied to the EXTRA_OUTPUT file before the result, as a camera would write
        // it.
        Files.copy(new File(photo().getPath()).toPath(), new File(capture.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(again).callOnActivityResult(ElrefenActivity.REQUEST_TAKE_PHOTO, Activity.RESULT_OK, null);
        waitForUpload();
    }

    @Test
    public void tuScreenFromTheMenuLoadsItsPage() throws Exception {
        ContactSyncActivity screen = startContactSync(logIn("ana@example.org", "ana-pass"));
        shadowOf(screen).clickMenuItem(R.id.mi_tu_account);
        Intent next = shadowOf(screen).getNextStartedActivity();
        TuActivity tu = Robolectric.buildActivity(TuActivity.class, next).setup().get();
        ViewGroup web = (ViewGroup) tu.findViewById(R.id.ll_web);
        // The WebView is the first child of ll_web.
        assertEquals("https://m.socialsite.example/", shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void unconfirmedLoginLoadsTheConfirmationPage() throws Exception {
        Intent next = logIn("carla@example.org", "carla-pass");
        // An unconfirmed account still receives a session id, which the confirmation page is
        // opened with.
        assertNotNull(next.getStringExtra("extraSessionId"));
        NotConfirmedEmailActivity page = Robolectric.buildActivity(NotConfirmedEmailActivity.class, next).setup().get();
        assertEquals("https://m.social.example/", shadowOf((WebView) page.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }

    @Test
    public void legacyModeLoadsTheMobileSite() throws Exception {
        logIn("ana@example.org", "ana-pass");
        // Where the login sends an old SDK
        Intent legacy = new Intent(app, LegacyModeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LegacyModeActivity screen = Robolectric.buildActivity(LegacyModeActivity.class, legacy).setup().get();
        ViewGroup web = (ViewGroup) screen.findViewById(R.id.ll_web);
        assertEquals("http://m.social.example/", shadowOf((WebView) web.getChildAt(0)).getLastLoadedUrl());
    }

    /** A text shared from another app goes through the editor and becomes the status of the user (uid). */
    private void shareText(long uid, CharSequence text) throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        final ShareActivity share = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
        // The share opens the editor for a result. The test waits for that start, then builds the
        // editor from it.
        waitUntil(() -> shadowOf(share).peekNextStartedActivityForResult() != null);
        Intent edit = shadowOf(share).getNextStartedActivityForResult().intent;
        ContentEditorActivity editor = Robolectric.buildActivity(ContentEditorActivity.class, edit).setup().get();
        // Trimmed on both sides here and at the end, so whitespace around the text does not count.
        assertEquals(text.toString(), editor.contentEditText.getText().toString().trim());
        editor.saveButton.performClick();
        // The editor's result intent is handed back to the share by hand.
        shadowOf(share).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        waitUntil(() -> app.getString(R.string.status_changed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(share.isFinishing());
        assertEquals(text.toString(), storedStatus(uid).trim());
    }

    private void sharePhoto() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, photo());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
        // The share finishes first. Its upload ends when the tagging screen opens.
        waitUntil(() -> share.isFinishing());
        waitForUpload();
    }

    /** Credentials stored on the device from an earlier session, the service logged out. */
    private void storeCredentials(String email, String password) throws Exception {
        // onBind is called in-process, so the binder is the service's own object and its setters
        // act on it directly.
        IHomeService binder = (IHomeService) service.onBind(new Intent(app, ElrefenService.class));
        binder.setLoginEmail(email);
        binder.setPassword(password);
    }

    /** The phone-book sync, opened from the tour that the first login's Home shows */
    private ContactSyncActivity startContactSync(Intent home) throws Exception {
        // Registered under the contacts authority so the screen's ContactsContract queries reach
        // PhoneBookProvider.
        Robolectric.setupContentProvider(PhoneBookProvider.class, ContactsContract.AUTHORITY);
        ElrefenDataManager.refreshDataStore();
        return Robolectric.buildActivity(ContactSyncActivity.class,
                tourButton(startHome(home), R.id.bt_nue_sync, ContactSyncActivity.class)).setup().get();
    }

    /** Hands the service the commands the screens start it with; always true. */
    private boolean deliverServiceStarts() {
        // Drains every queued start. Starts without an action carry no command and are dropped.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
            if (intent.getAction() != null) {
                service.onStartCommand(intent, 0, 0);
            }
        }
        return true;
    }

    /** Whether a screen started the service with this command since the list was last cleared. */
    private boolean startedWith(String action) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;) {
            started.add(intent.getAction());
        }
        return started.contains(action);
    }

    /** The finished upload opens the tagging screen for the new photo. */
    private void waitForUpload() throws Exception {
        final List<Intent> opened = new ArrayList<Intent>();
        waitUntil(() -> {
            // Every activity started since the last read is taken from the queue. Starts other
            // than the tagging screen are discarded.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
                if (next.getComponent() != null && TagPhotoActivity2.class.getName().equals(next.getComponent().getClassName())) {
                    opened.add(next);
                }
            }
            return !opened.isEmpty();
        });
        assertTrue(opened.get(0).getStringExtra("photo_id").length() > 0);
    }

    private static Uri photo() throws Exception {
        // A real 40×30 JPEG at quality 90, so the upload has an image it can decode.
        File file = File.createTempFile("shared", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    private static int indexOf(List invites, long uid) {
        for (int i = 0; i < invites.size(); i++) {
            // contactId holds the member's uid as text. The result is -1 when no entry matches.
            if (((ContactInvite) invites.get(i)).contactId.equals(String.valueOf(uid))) {
                return i;
            }
        }
        return -1;
    }

    private static void click(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // The row's listener gets the position as its id too.
        list.getOnItemClickListener().onItemClick(list, row, position, position);
    }

    /** The device's contacts provider, serving the phone and e-mail rows of the phone book. */
    public static class PhoneBookProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Paths with "phones" are answered from column 2 and other queries from column 3. A
            // contact without that value has no row, so Carla has no phone row.
            boolean phones = uri.getPath().contains("phones");
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] contact : contacts) {
                Object value = contact[phones ? 2 : 3];
                if (value != null) {
                    // The nine values must match the projection's length, or MatrixCursor.addRow
                    // throws IllegalArgumentException.
                    cursor.addRow(new Object[] { contact[0], contact[1], "lookup" + contact[0], 0L, 0L, value, "", 2, contact[0] });
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
