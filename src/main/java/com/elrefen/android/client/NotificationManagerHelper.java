/*
 * Keeps the app's status-bar notifications in one process-wide singleton: a summary for pending
 * server notifications under the fixed id 500, per-sender or merged chat notifications, upload
 * progress notifications and an optional sticky notification. init must run first, because it
 * supplies the context, handler and NotificationManager that the posting and cancelling methods
 * use, and it registers the receiver that empties the pending table when the summary is cleared.
 * setNotifications replaces the pending table with only the kinds the user enabled, and the remove
 * and decrease methods trim it. Each removal schedules a refresh that reposts or cancels the
 * summary one second later. Chat state lives in a map keyed by uid, whose entries carry the posted
 * notification id and an unread count.
 */
package com.elrefen.android.client;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.widget.RemoteViews;

import com.elrefen.android.client.data.AssetContract;
import com.elrefen.android.client.data.notification.CacheKey;
import com.elrefen.android.client.data.notification.ChannelSet;
import com.elrefen.android.client.data.notification.CounterKey;
import com.elrefen.android.client.data.notification.DraftPost;
import com.elrefen.android.client.data.notification.EditablePost;
import com.elrefen.android.client.data.notification.ListSet;
import com.elrefen.android.client.data.notification.PairKey;
import com.elrefen.android.client.data.notification.PendingPost;
import com.elrefen.android.client.data.notification.Slot;
import com.elrefen.android.client.data.notification.TagSet;
import com.elrefen.android.client.data.notification.Tally;
import com.elrefen.android.client.data.notification.TimedEntry;
import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.android.metrics.MigrationManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public final class NotificationManagerHelper {
    /**
     * Created eagerly. The private constructor leaves the context, handler and manager null until
     * init runs.
     */
    static NotificationManagerHelper instance = new NotificationManagerHelper();
    /**
     * Pending server notifications keyed by CacheKey.kind(). setNotifications replaces the whole
     * table, and the cleared receiver empties it.
     */
    Hashtable notifications;
    /**
     * Upload notifications by id, kept so updateProgress can edit their layout and post them
     * again.
     */
    private Hashtable progressNotifications;
    /**
     * Maps a sender uid (Long) to its ChatNotificationInfo. Entries stay in the map after
     * cancellation, with the id reset to -1 and the count reset to 0.
     */
    private HashMap chatNotifications;
    private Handler handler;
    NotificationManager notificationManager;
    private PendingIntent chatPendingIntent;
    private Context context;
    /**
     * Set when the sticky notification is posted and cleared by cancelStickyCheck. The id below is
     * chosen at random each time the sticky notification is shown.
     */
    private static boolean stickyShown = false;
    private static int stickyNotificationId = -1;
    /**
     * Lets reset unregister the cleared receiver only if init registered it.
     */
    private boolean registered;
    private static final String INTENT_ACTION = "com.elrefen.android.notification_cleared_intent";
    private static BroadcastReceiver clearedReceiver = new NotificationClearedReceiver();
    
    private NotificationManagerHelper() {
        notificationManager = null;
        notifications = new Hashtable();
        progressNotifications = new Hashtable();
        chatNotifications = new HashMap();
        context = null;
        handler = null;
        registered = false;
    }

    public static NotificationManagerHelper getInstance() {
        return instance;
    }
    
    /**
     * Must be called before anything posts or cancels. It stores the context and handler, fetches
     * the NotificationManager, cancels any leftover summary and registers the cleared receiver.
     */
    public static void init(Context context, Handler handler) {
        instance.context = context;
        instance.handler = handler;
        instance.notificationManager = (NotificationManager) instance.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Needs the manager fetched on the previous line, because clearNotificationList uses it
        // without a null check.
        clearNotificationList();
        IntentFilter filter = new IntentFilter(INTENT_ACTION);
        instance.context.registerReceiver(clearedReceiver, filter);
        instance.registered = true;
    }
    
    /**
     * Cancels the chat notifications, the summary and everything else, then unregisters the
     * receiver once. clearNotificationList has no null check, so init must have run before reset.
     */
    public static void reset() {
        clearChatNotifications();
        clearNotificationList();
        clearAll();
        if (instance.registered) {
            instance.registered = false;
            instance.context.unregisterReceiver(clearedReceiver);
        }
    }
    
    /**
     * Both maps are cleared first. If init has not run, the null manager throws on cancelAll, and
     * the exception is caught and printed.
     */
    public static void clearAll() {
        try {
            instance.chatNotifications.clear();
            instance.notifications.clear();
            instance.notificationManager.cancelAll();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds a fresh table from the list and swaps it in. With the "all" setting on, every key is
     * kept. Otherwise a key is kept only if it is one of the listed types and that type's setting
     * is on, so a Slot is kept when messages are on and a CounterKey when wall is on. A key of any
     * unlisted type is dropped.
     */
    public static void setNotifications(ArrayList notifList) {
        Hashtable notifs = new Hashtable();
        CacheKey key = null;
        for (Iterator itr = notifList.iterator(); itr.hasNext();) {
            key = (CacheKey) itr.next();
            // Keep only the kinds the user has enabled
            if ((!ElrefenSession.isNotificationsAll())
                    && ((!(key instanceof ChannelSet)) || (!ElrefenSession.isNotificationsPhoto()))
                    && ((!(key instanceof ListSet)) || (!ElrefenSession.isNotificationsPhoto()))
                    && ((!(key instanceof PairKey)) || (!ElrefenSession.isNotificationsEvent()))
                    && ((!(key instanceof TimedEntry)) || (!ElrefenSession.isNotificationsInvite()))
                    && ((!(key instanceof EditablePost)) || (!ElrefenSession.isNotificationsWall()))
                    && ((!(key instanceof DraftPost)) || (!ElrefenSession.isNotificationsWall()))
                    && ((!(key instanceof CounterKey)) || (!ElrefenSession.isNotificationsWall()))
                    && ((!(key instanceof Slot)) || (!ElrefenSession.isNotificationsMessages()))
                    && ((!(key instanceof Tally)) || (!ElrefenSession.isNotificationsMessages()))
                    && ((!(key instanceof PendingPost)) || (!ElrefenSession.isNotificationsWall()))
                    && ((!(key instanceof TagSet)) || (!ElrefenSession.isNotificationsPhoto()))) {
                continue;
            } else {
                // Keys with the same kind overwrite each other, so the last one in the list wins.
                notifs.put(key.kind(), key);
            }
        }
        // The summary is posted again only when the count changes. Replacing 3 entries with 3
        // others leaves it as is, while going from 3 to 4 posts it again.
        int previousSize = instance.notifications.size();
        instance.notifications = notifs;
        if (!instance.notifications.isEmpty()) {
            if (previousSize != instance.notifications.size()) {
                showNotificationsSummary();
            }
        } else {
            // An empty result removes the summary, which always uses the fixed id 500.
            instance.notificationManager.cancel(500);
        }
    }
    
    /**
     * Does nothing unless the id was registered by showUploadNotification. It sets the bar out of
     * a maximum of 100 and sets the percentage label, so a value of 42 shows "42 %".
     */
    public static void updateProgress(int id, int value, String text) {
        Notification notification = (Notification) instance.progressNotifications.get(id);

        if (notification != null) {
            notification.contentView.setProgressBar(R.id.pb_notif_progress, 100, value, false);
            notification.contentView.setTextViewText(R.id.tv_percentage, new StringBuilder(String.valueOf(value)).append(" %").toString());
            // If text is specified update it
            if (text != null) {
                notification.contentView.setTextViewText(R.id.tv_notif_desc, text);
                // Replaces the ongoing flag set when the upload started, so the finished
                // notification can be dismissed and is removed when tapped.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
            }

            instance.postNotification(id, notification);
        }
    }

    /**
     * Every post goes through here. While the migration manager asks for suppression nothing is
     * shown, but callers still update their own state.
     */
    private void postNotification(int id, Notification notification) {
        if (!MigrationManager.getInstance().shouldSuppressNotifications())
            notificationManager.notify(id, notification);
    }

    /**
     * Does nothing before init, when the handler is null. Each call posts its own refresh one
     * second later, which reposts or cancels the summary to match the entries that remain.
     */
    public static void removeNotification(int id) {
        if ((instance.notifications != null) && (instance.handler != null)) {
            instance.notifications.remove(id);
            instance.handler.postDelayed(new RefreshNotificationsTask(), 1000);
        }
    }

    /**
     * Collects every EditablePost first and removes entries afterwards, so the table is not
     * changed while it is being enumerated. An entry is removed when its rank equals feeds.
     */
    public final void removeFeedNotifications(long feeds) {
        Vector vector = new Vector();
        CacheKey key = null;
        for (Enumeration e = notifications.elements(); e.hasMoreElements();) {
            key = (CacheKey) e.nextElement();
            if ((key instanceof EditablePost)) {
                vector.add((EditablePost) key);
            }
        }
        for (Iterator itr = vector.iterator(); itr.hasNext();) {
            EditablePost post = (EditablePost) itr.next();
            if (post.getRank() == feeds) {
                removeNotification(post.hashCode());
            }
        }
    }

    /**
     * Same two-pass pattern for DraftPost entries whose rank equals giftCount.
     */
    public final void removeGiftNotifications(long giftCount) {
        Vector vector = new Vector();
        CacheKey key = null;
        for (Enumeration e = notifications.elements(); e.hasMoreElements();) {
            key = (CacheKey) e.nextElement();
            if ((key instanceof DraftPost)) {
                vector.add((DraftPost) key);
            }
        }
        for (Iterator itr = vector.iterator(); itr.hasNext();) {
            DraftPost post = (DraftPost) itr.next();
            if (post.getRank() == giftCount) {
                removeNotification(post.hashCode());
            }
        }
    }

    /**
     * Same two-pass pattern for TimedEntry entries, matched on timestamp.
     */
    public final void removeBirthdayNotifications(long giftCount) {
        Vector vector = new Vector();
        CacheKey key = null;
        for (Enumeration e = notifications.elements(); e.hasMoreElements();) {
            key = (CacheKey) e.nextElement();
            if ((key instanceof TimedEntry)) {
                vector.add((TimedEntry) key);
            }
        }
        for (Iterator itr = vector.iterator(); itr.hasNext();) {
            TimedEntry timedEntry = (TimedEntry) itr.next();
            if (timedEntry.getTimestamp() == giftCount) {
                removeNotification(timedEntry.hashCode());
            }
        }
    }

    /**
     * Uses the last ListSet the enumeration yields, if there is one. The uid is removed from the
     * set that getItems returns, and the entry is removed only when that set is then empty, so two
     * pending requests need two calls.
     */
    public final void removeFriendRequest(String uid) {
        ListSet listSet = null;
        CacheKey ck = null;
        for (Enumeration e = notifications.elements(); e.hasMoreElements();) {
            ck = (CacheKey) e.nextElement();
            if ((ck instanceof ListSet)) {
                listSet = (ListSet) ck;
            }
        }

        if (listSet != null) {
            HashSet requests = listSet.getItems();
            requests.remove(uid);
            if (requests.size() == 0) {
                removeNotification(listSet.hashCode());
            }
        }
    }

    /**
     * Same rule as removeFriendRequest, applied to the last TagSet entry.
     */
    public final void removeContactNotification(String uid) {
        TagSet tagSet = null;
        CacheKey ck = null;
        for (Enumeration e = notifications.elements(); e.hasMoreElements();) {
            ck = (CacheKey) e.nextElement();
            if ((ck instanceof TagSet)) {
                tagSet = (TagSet) ck;
            }
        }

        if (tagSet != null) {
            HashSet contacts = tagSet.getItems();
            contacts.remove(uid);
            if (contacts.size() == 0) {
                removeNotification(tagSet.hashCode());
            }
        }
    }

    /**
     * Subtracts count from the last Slot's value and removes the entry once the value reaches zero
     * or below. For example, a value of 3 minus a count of 5 gives -2 and removes it, while minus
     * a count of 1 leaves 2 and keeps it.
     */
    public final void decreaseVisitCount(int count) {
        Slot slot = null;
        CacheKey ck = null;
        for (Enumeration e = notifications.elements(); e.hasMoreElements();) {
            ck = (CacheKey) e.nextElement();
            if ((ck instanceof Slot)) {
                slot = (Slot) ck;
            }
        }

        if (slot != null) {
            slot.setValue(slot.getValue() - count);
            if (slot.getValue() <= 0) {
                removeNotification(slot.hashCode());
            }
        }
    }

    /**
     * Same rule as removeFriendRequest, applied to the last ChannelSet entry.
     */
    public final void removeChatRequest(String uid) {
        ChannelSet channelSet = null;
        CacheKey ck = null;
        for (Enumeration e = notifications.elements(); e.hasMoreElements();) {
            ck = (CacheKey) e.nextElement();
            if ((ck instanceof ChannelSet)) {
                channelSet = (ChannelSet) ck;
            }
        }

        if (channelSet != null) {
            HashSet requests = channelSet.getItems();
            requests.remove(uid);
            if (requests.size() == 0) {
                removeNotification(channelSet.hashCode());
            }
        }
    }

    /**
     * Same rule as decreaseVisitCount, applied to the last Tally entry.
     */
    public final void decreaseWinkCount(int count) {
        Tally tally = null;
        CacheKey ck = null;
        for (Enumeration e = notifications.elements(); e.hasMoreElements();) {
            ck = (CacheKey) e.nextElement();
            if ((ck instanceof Tally)) {
                tally = (Tally) ck;
            }
        }
        if (tally != null) {
            tally.setValue(tally.getValue() - count);
            if (tally.getValue() <= 0) {
                removeNotification(tally.hashCode());
            }
        }
    }

    /**
     * Two-pass removal of the PairKey entries whose domain equals uid.
     */
    public final void removePhotoNotifications(String uid) {
        Vector vector = new Vector();
        CacheKey ck = null;
        for (Enumeration e = notifications.elements(); e.hasMoreElements();) {
            ck = (CacheKey) e.nextElement();
            if ((ck instanceof PairKey)) {
                vector.add((PairKey) ck);
            }
        }
        for (Iterator itr = vector.iterator(); itr.hasNext();) {
            PairKey pairKey = (PairKey) itr.next();
            if (pairKey.getDomain().equals(uid)) {
                removeNotification(pairKey.hashCode());
            }
        }
    }

    /**
     * Removes the last CounterKey entry, whatever its value.
     */
    public final void removePokeNotification() {
        CounterKey counterKey = null;
        CacheKey ck = null;
        for (Enumeration e = notifications.elements(); e.hasMoreElements();) {
            ck = (CacheKey) e.nextElement();
            if ((ck instanceof CounterKey)) {
                counterKey = (CounterKey) ck;
            }
        }

        if (counterKey != null) {
            removeNotification(counterKey.hashCode());
        }
    }

    /**
     * Enumerates the table that is in place at the time of the call. A later setNotifications
     * swaps in a new table, which this enumeration does not see.
     */
    public final Enumeration getNotificationElements() {
        return notifications.elements();
    }

    public final int getNotificationCount() {
        return notifications.size();
    }
    
    /**
     * Parses pattern as a uid and throws NumberFormatException if it is not a number. When that
     * uid has an entry, it cancels and forgets all chat notifications, not only that sender's.
     */
    public static void clearChatNotification(String pattern) {
        long uid = Long.parseLong(pattern);
        if (instance.chatNotifications.containsKey(Long.valueOf(uid))) {
            clearChatNotifications();
        }
    }

    /**
     * Records one more message from uid and posts a chat notification in one of three forms. If
     * the map was empty, it posts a new single-sender notification with a ticker. If uid is the
     * only sender, it cancels the previous notification and replaces it with one that has no
     * ticker and carries the updated count. Otherwise it merges all senders into one notification
     * that opens the chat list.
     */
    public static void showChatNotification(long uid, String message) {
        if (instance.chatNotifications != null) {
            // Taken before uid is added, so it is true only when no sender was recorded at all.
            boolean firstTime = instance.chatNotifications.isEmpty();
            ChatNotificationInfo info = null;

            if (!instance.chatNotifications.containsKey(uid)) {
                info = new ChatNotificationInfo();
                info.name = ElrefenDataManager.getFriendName(uid);
                info.uid = uid;
                instance.chatNotifications.put(uid, info);
            } else {
                info = (ChatNotificationInfo) instance.chatNotifications.get(uid);
            }
            // Counts accumulate until the notification is cancelled, and onNotificationCancelled
            // then resets them.
            info.count++;

            Notification notification = null;
            if (firstTime) {
                info.notificationId = ClientUtils.randomPositiveInt();
                Intent intent = new Intent(instance.context, ChatActivity.class);
                intent.putExtra("uid", String.valueOf(uid));

                instance.chatPendingIntent = PendingIntent.getActivity(instance.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                // Picks the male or female ticker text based on the sender's profile.
                boolean male = ElrefenDataManager.getFullProfile(info.uid.longValue()).isSex();

                String ticker =
                    MessageFormat.format(instance.context.getString(male ? R.string.notbar_chat_message_ticker_male : R.string.notbar_chat_message_ticker_female),
                            info.name);
                notification = new Notification(R.drawable.notif_chat, ticker, System.currentTimeMillis());
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                if (ElrefenSession.isChatSound()) {
                    notification.sound = Uri.withAppendedPath(AssetContract.CONTENT_URI, String.valueOf(R.raw.chatsound));
                }

                notification.number = info.count;
                notification.setLatestEventInfo(instance.context, info.name, message,
                        PendingIntent.getActivity(instance.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            } else if ((instance.chatNotifications.size() == 1) && (instance.chatNotifications.containsKey(uid))) {
                instance.notificationManager.cancel(info.notificationId);
                info.notificationId = ClientUtils.randomPositiveInt();

                Intent intent = new Intent(instance.context, ChatActivity.class);
                intent.putExtra("uid", String.valueOf(uid));

                instance.chatPendingIntent = PendingIntent.getActivity(instance.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification = new Notification(R.drawable.notif_chat, null, System.currentTimeMillis());
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                if (ElrefenSession.isChatSound()) {
                    notification.sound = Uri.withAppendedPath(AssetContract.CONTENT_URI, String.valueOf(R.raw.chatsound));
                }

                notification.number = info.count;
                notification.setLatestEventInfo(instance.context, ((ChatNotificationInfo) instance.chatNotifications.get(uid)).name, message,
                        PendingIntent.getActivity(instance.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            } else {
                // Uses one shared id for every sender, so cancelling it through
                // onNotificationCancelled resets all of them.
                int notifId = ClientUtils.randomPositiveInt();
                for (Iterator itr = instance.chatNotifications.values().iterator(); itr.hasNext();) {
                    ChatNotificationInfo chatNotif = (ChatNotificationInfo) itr.next();
                    // An id of -1 marks an entry whose notification is not showing, so there is
                    // nothing to cancel.
                    if (chatNotif.notificationId != -1) {
                        instance.notificationManager.cancel(chatNotif.notificationId);
                    }
                    chatNotif.notificationId = notifId;
                }

                Intent intent = new Intent(instance.context, ChatListActivity.class);
                // info is in the map, so the loop above has already set its id to notifId.
                intent.putExtra("extra_chat_notification", info.notificationId);

                notification = new Notification(R.drawable.notif_chat, null, System.currentTimeMillis());
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                if (ElrefenSession.isChatSound()) {
                    notification.sound = Uri.withAppendedPath(AssetContract.CONTENT_URI, String.valueOf(R.raw.chatsound));
                }

                StringBuffer senders = new StringBuffer("");
                for (Iterator itr = instance.chatNotifications.values().iterator(); itr.hasNext();) {
                    ChatNotificationInfo chatNotif = (ChatNotificationInfo) itr.next();
                    senders.append(chatNotif.name);
                    // A new Notification starts with number 0, so counts of 2 and 3 give 5.
                    notification.number += chatNotif.count;
                    senders.append(", ");
                }
                // Drops the trailing separator, so names A and B build "A, B, " and become "A, B".
                senders.delete(senders.length() - 2, senders.length());
                String description = MessageFormat.format(instance.context.getString(R.string.notbar_chat_messages_desc), senders.toString());

                notification.setLatestEventInfo(instance.context, instance.context.getString(R.string.notbar_chat_messages_title), description,
                        PendingIntent.getActivity(instance.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            }

            if (ElrefenSession.isChatLight()) {
                // Opaque green LED, on for 150 ms and off for 2350 ms in each cycle.
                notification.ledARGB = 0xFF00FF00;
                notification.ledOnMS = 150;
                notification.ledOffMS = 2350;
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            }

            if (ElrefenSession.isChatVibration()) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }
            // Posted under the id chosen above, replacing any notification already shown under
            // that id.
            instance.postNotification(info.notificationId, notification);
        }
    }

    /**
     * Cancels each recorded id only when the manager exists, then empties the map and drops the
     * stored pending intent, so the next message takes the first-time branch.
     */
    private static void clearChatNotifications() {
        if (instance.notificationManager != null) {
            for (Iterator i = instance.chatNotifications.values().iterator(); i.hasNext();) {
                ChatNotificationInfo chatNotif = (ChatNotificationInfo) i.next();
                instance.notificationManager.cancel(chatNotif.notificationId);
            }
        }

        if (instance.chatNotifications != null) {
            instance.chatNotifications.clear();
        }
        instance.chatPendingIntent = null;
    }

    /**
     * Resets every entry that used this id; in the merged form all entries share it. Entries stay
     * in the map, so the next message does not take the first-time branch.
     */
    public static void onNotificationCancelled(int id) {
        if (instance.chatNotifications != null) {
            for (Iterator i = instance.chatNotifications.values().iterator(); i.hasNext();) {
                ChatNotificationInfo info = (ChatNotificationInfo) i.next();
                if (info.notificationId == id) {
                    info.notificationId = -1;
                    info.count = 0;
                }
            }
        }
    }

    /**
     * Parses the string as a number and resets each entry whose notification id equals it, in the
     * same way as onNotificationCancelled.
     */
    public static void onChatNotificationCancelled(String uidStr) {
        if (instance.chatNotifications != null) {
            Long id = Long.parseLong(uidStr);
            for (Iterator i = instance.chatNotifications.values().iterator(); i.hasNext();) {
                ChatNotificationInfo info = (ChatNotificationInfo) i.next();
                if (info.notificationId == id) {
                    info.notificationId = -1;
                    info.count = 0;
                }
            }
        }
    }

    /**
     * Posts an ongoing upload notification with a custom layout, the current time and an empty bar
     * out of 100. It is kept under its id so updateProgress and cancelNotification can find it.
     */
    public static void showUploadNotification(int id) {
        Intent intent = new Intent(instance.context, ElrefenService.class);
        Notification notification =
            new Notification(android.R.drawable.stat_sys_upload, instance.context.getString(R.string.notbar_upload_uploading_ticker),
                    System.currentTimeMillis());
        notification.contentIntent = PendingIntent.getActivity(instance.context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notification.contentView = new RemoteViews(instance.context.getPackageName(), R.layout.notification_uploading);
        notification.contentView.setTextViewText(R.id.tv_notif_desc, instance.context.getString(R.string.notbar_upload_uploading));
        notification.contentView.setTextViewText(R.id.tv_notif_time, ClientUtils.getCurrentDateTime());
        notification.contentView.setImageViewResource(R.id.iv_icon, android.R.drawable.stat_sys_upload);
        notification.contentView.setProgressBar(R.id.pb_notif_progress, 100, 0, false);
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        instance.postNotification(id, notification);
        // Stored even when posting was suppressed, so later progress updates still find it.
        instance.progressNotifications.put(id, notification);
    }

    /**
     * Removes the summary and empties the pending table. It needs the manager set by init.
     */
    public static void clearNotificationList() {
        instance.notificationManager.cancel(500);
        instance.notifications.clear();
    }

    /**
     * Cancels any notification by id and forgets it if it was an upload.
     */
    public static void cancelNotification(int id) {
        instance.notificationManager.cancel(id);
        if (instance.progressNotifications.containsKey(id)) {
            instance.progressNotifications.remove(id);
        }
    }

    /**
     * Posts the sticky notification at most once until cancelStickyCheck clears the flag, and each
     * showing gets a new random id. It opens the login screen and cannot be swiped away.
     */
    public static void showStickyNotification() {
        if ((!stickyShown) && (instance.context != null)) {
            stickyShown = true;
            stickyNotificationId = ClientUtils.randomPositiveInt();
            Intent intent = new Intent(instance.context, LoginActivity.class);
            PendingIntent pending = PendingIntent.getActivity(instance.context, 0, intent, 0);

            Notification notification =
                new Notification(R.drawable.status_persistent_icon, instance.context.getString(R.string.settings_sticky_notification_title),
                        System.currentTimeMillis());
            notification.setLatestEventInfo(instance.context, instance.context.getString(R.string.settings_sticky_notification_title),
                    instance.context.getString(R.string.settings_sticky_notification_text), pending);
            notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;

            instance.postNotification(stickyNotificationId, notification);
        }
    }

    public static boolean isStickyShown() {
        return stickyShown;
    }

    public static void scheduleStickyCheck() {
        if (instance.handler != null) {
            // Queues handler message 6 for half a second later, and cancelStickyCheck can still
            // withdraw it within that window.
            instance.handler.sendMessageDelayed(instance.handler.obtainMessage(6), 500);
        }
    }

    /**
     * If message 6 is still queued, it is only removed and any sticky notification stays as it is.
     * Otherwise the sticky notification is cancelled and may be shown again.
     */
    public static void cancelStickyCheck() {
        if (instance.handler != null) {
            if (instance.handler.hasMessages(6)) {
                instance.handler.removeMessages(6);
            } else {
                stickyShown = false;
                instance.notificationManager.cancel(stickyNotificationId);
            }
        }
    }

    /**
     * Posts the summary again under id 500, cancelling the old one first. Exactly one pending
     * entry uses the singular text, and a larger count such as 4 fills the plural text. The
     * summary is ongoing and cannot be cleared.
     */
    static void showNotificationsSummary() {
        instance.notificationManager.cancel(500);

        Intent intent = new Intent(ElrefenSession.getContext(), NotificationsActivity.class);
        // Request code 500 keeps it apart from the others.
        PendingIntent pending = PendingIntent.getActivity(ElrefenSession.getContext(), 500, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification =
            new Notification(R.drawable.status_persistent_icon, ElrefenSession.getContext().getString(R.string.title_notifications),
                    System.currentTimeMillis());

        String description = "";
        if (instance.notifications.size() == 1) {
            description = ElrefenSession.getContext().getString(R.string.desc_notifications_sing);
        } else {
            description =
                MessageFormat.format(ElrefenSession.getContext().getString(R.string.desc_notifications_plu), Integer.valueOf(instance.notifications.size()));
        }
        notification.setLatestEventInfo(ElrefenSession.getContext(), ElrefenSession.getContext().getString(R.string.title_notifications), description, pending);
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

        instance.postNotification(500, notification);
    }
}
