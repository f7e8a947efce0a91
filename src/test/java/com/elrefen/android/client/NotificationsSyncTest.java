/*
 * Checks the app's background paths end to end with the real ElrefenService: a push broadcast
 * posts notification 500, which opens NotificationsActivity with photo, wall, message and event
 * items. It also covers the periodic poll, the boot broadcast that starts the service, and the
 * home-screen widget's status dialog that saves to the session profile. The authenticator and sync
 * services are bound and called as the system would call them. Most tests first seed data with
 * direct API calls made as other seeded users, then log in through the form, act on the screens,
 * and read the outcome back from the server or from ElrefenSession.
 */
package com.elrefen.android.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.elrefen.android.client.data.RichMediaChunk.RichMediaChunk;
import com.elrefen.android.client.sync.ElrefenAuthenticatorService;
import com.elrefen.android.client.sync.ElrefenSyncService;
import com.elrefen.comms.ImagePool;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBinder;
import org.xmlpull.v1.XmlPullParser;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

/**
 * Notifications and background updates (push, the periodic poll, boot), the widget's status dialog
 * and the system account and sync, through the real ElrefenService and the stand-in API server.
 */
public class NotificationsSyncTest extends JobTest {

    /**
     * The Robolectric application, used for system services, resources, broadcasts and the queue
     * of started activities and services.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The notification posted under id 500, the same id openNotifications waits for; null until
     * the app posts it.
     */
    private Notification summary() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(500);
    }

    @Test
    public void pushShowsThePhotoNotificationsAndEachPhotoOpens() throws Exception {
        // Seeded before the login, so the fetch that the push triggers already finds the tag on
        // photo 502.
        as("bruno@example.org", "tag_photo", "photo_id", "502", "uid", 1001);
        startHome(logIn("ana@example.org", "ana-pass"));
        // openNotifications sends the push broadcast and builds the screen from the notification's
        // content intent.
        final NotificationsActivity screen = openNotifications();
        // The message section becoming visible is the sign that the fetched notifications have
        // been applied.
        waitUntil(() -> screen.findViewById(R.id.ll_msg).getVisibility() == View.VISIBLE);
        // Bruno's unread message, his post on Ana's wall, his comment on and his like of her photo, his tag of her
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_profile).getVisibility());
        Gallery comments = (Gallery) screen.findViewById(R.id.gallery_comments);
        assertEquals(1, comments.getAdapter().getCount());

        // Each gallery tap pops its own started intent, so the comment, tag and like galleries are
        // checked one after another, each right after its tap.
        comments.performItemClick(null, 0, 0);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommentPhotoActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("501", next.getStringExtra("photoId"));
        assertEquals("502", shownPhoto(screen, R.id.gallery_tags));
        assertEquals("501", shownPhoto(screen, R.id.gallery_likes));
    }

    /** Taps the gallery's photo; the one the viewer shows */
    private String shownPhoto(NotificationsActivity screen, int gallery) throws Exception {
        ((Gallery) screen.findViewById(gallery)).performItemClick(null, 0, 0);
        // The viewer is built from the intent that the gallery tap just started.
        final ViewPhotoActivity2 viewer = Robolectric.buildActivity(ViewPhotoActivity2.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Waits until the viewer's image is held in ImagePool, so the photo it reports is the one
        // actually loaded.
        waitUntil(() -> viewer.photo != null && viewer.zoomView.d() != null && ImagePool.isCached(viewer.zoomView.d()));
        return viewer.photo.idPhoto;
    }

    @Test
    public void wallNotificationsShowAndALikedStatusTakesAReply() throws Exception {
        // Ana's new status becomes the newest post on her wall, and Bruno's get_wall reads its
        // post_id as the target of the reply and the like.
        as("ana@example.org", "set_status", "status", "Off to Vigo");
        long status = as("bruno@example.org", "get_wall", "uid", 1001).getJSONArray("posts").getJSONObject(0).getLong("post_id");
        // A reply to her status that names "Ana Ruiz", which is expected to show up later under
        // the mention section.
        as("bruno@example.org", "post_wall", "uid", 1001, "reply_to", status, "body", "Have fun, Ana Ruiz");
        as("bruno@example.org", "like_status", "post_id", status);
        // Her comment on Bruno's status, which he likes: its reply belongs on his wall
        long comment = as("ana@example.org", "post_wall", "uid", 1002, "reply_to", 3, "body", "Count me in")
                .getJSONObject("post").getLong("post_id");
        // Bruno likes Ana's comment on his post 3, so this like's preview quotes his status.
        as("bruno@example.org", "like_status", "post_id", comment);
        // Dario, who is not a friend, writes to her; the message section shows this with a count
        // of 1.
        as("dario@example.org", "send_message", "to", 1001, "body", "Hola");
        startHome(logIn("ana@example.org", "ana-pass"));
        final NotificationsActivity screen = openNotifications();
        waitUntil(() -> screen.findViewById(R.id.ll_comment_status).getVisibility() == View.VISIBLE);
        ViewGroup comments = (ViewGroup) screen.findViewById(R.id.ll_comment_status);
        ViewGroup likes = (ViewGroup) screen.findViewById(R.id.ll_like_comment_status);
        // Divider, row, divider, row, divider (both likes in the same second, in either order): the
        // reply quotes her status, the like of her comment quotes his status, that of her status nothing
        assertEquals(5, likes.getChildCount());
        assertEquals(View.VISIBLE, comments.getChildAt(1).findViewById(R.id.rl_preview).getVisibility());
        // The two likes can arrive in either order, so the row with a visible preview is found
        // first: if it sits at index 1, the other row is at 4 - 1 = 3, and the other way round.
        int commentLike = likes.getChildAt(1).findViewById(R.id.rl_preview).getVisibility() == View.VISIBLE ? 1 : 3;
        assertEquals(View.GONE, likes.getChildAt(4 - commentLike).findViewById(R.id.rl_preview).getVisibility());
        // The reply names her; Dario, no friend, wrote to her; Bruno goes to an event she does not
        assertTrue(texts(screen.findViewById(R.id.ll_mention)).contains("Bruno Gil"));
        // MessageFormat fills the singular text's placeholder with "1", matching the one message
        // from Dario.
        assertTrue(texts(screen.findViewById(R.id.ll_msg)).contains(
                MessageFormat.format(app.getString(R.string.notbar_friend_messages_spam_desc_sing), "1")));
        assertTrue(texts(screen.findViewById(R.id.ll_events)).contains("Paella contest"));

        // Tapping the like of her comment opens CommentStatusActivity on Bruno's status.
        likes.getChildAt(commentLike).performClick();
        CommentStatusActivity post = Robolectric.buildActivity(CommentStatusActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // Tapping the text field starts the editor for a result, which answerEditor fills in and
        // hands back.
        post.postBox.findViewById(R.id.et_post_text).performClick();
        answerEditor(post, "Thanks, Bruno");
        // Polls the server until post 3 holds two comments: her earlier "Count me in" and the new
        // reply.
        waitUntil(() -> as("bruno@example.org", "get_status_comments", "post_id", 3).getJSONArray("posts").length() == 2);
        JSONObject reply = as("bruno@example.org", "get_status_comments", "post_id", 3).getJSONArray("posts").getJSONObject(1);
        assertTrue(reply.toString().contains("Thanks, Bruno"));
        // A wall_owner_id of 1002 shows that the reply is stored on Bruno's wall, not on hers.
        assertEquals(1002, reply.getLong("wall_owner_id"));
    }

    @Test
    public void pollRunsAfterALoginFromTheLoginScreen() throws Exception {
        // The returned intent is not used; only the poll that the login schedules is checked.
        logIn("bruno@example.org", "bruno-pass");
        waitUntil(() -> service.periodicTask != null);
        // The first run is due within a minute of the login.
        assertTrue(service.periodicTask.getDelay(TimeUnit.SECONDS) <= 60);
        // What the scheduler runs once the delay is over: Carla's friend request comes in
        service.periodicRunnable.run();
        waitUntil(() -> summary() != null);
        // ApiHelper has recorded id 1003 from the poll's result.
        assertTrue(ApiHelper.containsId(1003));
    }

    @Test
    public void widgetStatusIsSavedAndSpacesKeepSaveOff() throws Exception {
        // A logged-in session is needed, since the saved status is read back from ElrefenSession's
        // profile.
        startHome(logIn("ana@example.org", "ana-pass"));
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Creates an instance of ElrefenWidget with the widget_message layout and returns its id.
        int id = shadowOf(widgets).createWidget(ElrefenWidget.class, R.layout.widget_message);
        shadowOf(widgets).getViewFor(id).findViewById(R.id.et_status).performClick();
        // The widget starts its dialog through the application and passes its own id in the "id"
        // extra.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(id, open.getIntExtra("id", -1));
        final WidgetStatusActivity dialog = Robolectric.buildActivity(WidgetStatusActivity.class, open).setup().get();
        // Waits for the dialog to bind the service before typing.
        waitUntil(() -> dialog.service != null);
        // Text made only of spaces keeps the save button disabled.
        dialog.contentEdit.setText("   ");
        assertFalse(dialog.saveButton.isEnabled());
        dialog.contentEdit.setText("From the widget");
        assertTrue(dialog.saveButton.isEnabled());
        dialog.saveButton.performClick();
        // The dialog closes at once, while the status reaches the session profile later, hence the
        // wait that follows.
        assertTrue(dialog.isFinishing());
        waitUntil(() -> !ElrefenSession.getProfile().getMediaChunks().isEmpty() && "From the widget".equals(
                ((RichMediaChunk) ElrefenSession.getProfile().getMediaChunks().get(0)).plain));
    }

    @Test
    public void bootStartsTheServiceAndLogsIn() throws Exception {
        logIn("ana@example.org", "ana-pass");
        // Clears the queue, so the next started service is the one that the boot broadcast starts.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(ElrefenService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so it is built here with
        // startCommand, using flags 0 and start id 1.
        final ElrefenService booted = Robolectric.buildService(ElrefenService.class, start).create().startCommand(0, 1).get();
        waitUntil(() -> booted.serviceState == 3);
    }

    /** The attribute of the xml file that a component's meta-data names, as Android reads it */
    private String metaData(Class component, String name, String attribute) throws Exception {
        // Reads the component's meta-data bundle, whose entry named by name holds an xml resource
        // id.
        Bundle meta = app.getPackageManager().getServiceInfo(new ComponentName(app, component),
                PackageManager.GET_META_DATA).metaData;
        XmlResourceParser xml = app.getResources().getXml(meta.getInt(name));
        // Skips to the first start tag, the root element whose attribute is read.
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        // The attribute is looked up in the android namespace, as the manifest's xml declares it.
        return xml.getAttributeValue("http://schemas.android.com/apk/res/android", attribute);
    }

    @Test
    public void accountAndSyncRun() throws Exception {
        startHome(logIn("bruno@example.org", "bruno-pass"));
        String accountType = metaData(ElrefenAuthenticatorService.class, "android.accounts.AccountAuthenticator", "accountType");
        // The authenticator and the sync adapter must declare the same account type for the
        // account to sync.
        assertEquals(accountType, metaData(ElrefenSyncService.class, "android.content.SyncAdapter", "accountType"));
        String authority = metaData(ElrefenSyncService.class, "android.content.SyncAdapter", "contentAuthority");
        Account account = new Account("bruno@example.org", accountType);
        // Adds the account directly with its password.
        AccountManager.get(app).addAccountExplicitly(account, "bruno-pass", null);

        // The account manager binds the authenticator and asks it for a token of the sync's type
        Intent bindAuthenticator = new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT);
        ServiceController<ElrefenAuthenticatorService> authenticatorService =
                Robolectric.buildService(ElrefenAuthenticatorService.class, bindAuthenticator).create();
        // The permission is granted before the authenticator is called.
        shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER");
        final Bundle[] answer = new Bundle[1];
        // Calls the authenticator's binder through its AIDL interface; only onResult stores
        // anything, and the other callbacks are left empty.
        IAccountAuthenticator.Stub.asInterface(authenticatorService.get().onBind(bindAuthenticator)).getAuthToken(
                new IAccountAuthenticatorResponse.Stub() {
                    public void onResult(Bundle value) {
                        answer[0] = value;
                    }

                    public void onRequestContinued() {
                    }

                    public void onError(int errorCode, String errorMessage) {
                    }
                }, account, "com.elrefen.android.client.sync", new Bundle());
        // The answer holds an intent rather than a token.
        assertNotNull(answer[0].getParcelable(AccountManager.KEY_INTENT));

        // Android binds the sync service and runs the adapter on the provider's authority
        Intent bindSync = new Intent("android.content.SyncAdapter");
        ServiceController<ElrefenSyncService> syncService = Robolectric.buildService(ElrefenSyncService.class, bindSync).create();
        final SyncResult[] result = new SyncResult[1];
        // The sync manager calls from the system's uid
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        // Starts the sync on the authority read from the adapter's meta-data; onFinished stores
        // the result that the wait below checks.
        ISyncAdapter.Stub.asInterface(syncService.get().onBind(bindSync)).startSync(new ISyncContext.Stub() {
            public void sendHeartbeat() {
            }

            public void onFinished(SyncResult value) {
                result[0] = value;
            }
        }, authority, account, new Bundle());
        waitUntil(() -> result[0] != null);
        // Resets the calling uid, so tests that run later do not inherit the system uid.
        ShadowBinder.reset();
        // Unbinds before destroying, the same order in which Android tears down a bound service.
        syncService.unbind().destroy();
        authenticatorService.destroy();
    }
}
