/*
 * Holds the client's session and preference state process-wide, entirely in static fields with no
 * instances. setContext must run first, because loadPreferences, savePreferences, registerObserver
 * and getUserAgent all use the stored context. loadPreferences fills the fields from the default
 * SharedPreferences with a default for each key. Setters of persisted values raise settingsDirty,
 * and savePreferences writes its fixed set of keys only while that flag is set; two setters save
 * at once, and resetSession clears the in-memory session before saving. The profile and its
 * content uri are linked: setProfile derives uri from the profile id when none is set.
 */
package com.elrefen.android.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.ContentObserver;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.ProfileUris;
import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.android.client.util.Logger;
import com.elrefen.api.ApiRequests;

import java.util.ArrayList;
import java.util.List;

public final class ElrefenSession {
    /**
     * Null until setContext runs; registerObserver returns false while it is null.
     */
    private static Context context = null;
    protected static boolean firstRun = false;
    /**
     * Milliseconds since the epoch of the first run, taken from the clock when no stored value
     * exists.
     */
    protected static long firstRunTime;
    protected static boolean chatEnabled = false;
    /**
     * Raised by setters of persisted values and by loadPreferences on a first run; the
     * notification and chat-alert setters do not raise it, so changing only those gives
     * savePreferences no reason to write.
     */
    protected static boolean settingsDirty = false; // we need to save settings
    protected static boolean nueDisplayed = false;
    protected static long lastVersionCheck;
    protected static boolean haveToUpdate = false;
    protected static String lastSim = "";

    /**
     * Holds ids boxed as Long by addPendingId. getPendingIds hands out this list itself, so
     * callers that change it change session state; resetSession swaps in a new list, after which
     * earlier references no longer track the session.
     */
    private static List pendingIds = new ArrayList();
    /**
     * Starts as an empty FullProfile rather than null and resetSession restores one, so hasProfile
     * is false only after setProfile(null).
     */
    private static FullProfile profile = new FullProfile();
    private static TASession settings = new TASession();
    /**
     * Content uri of the current profile; null until setUri or setProfile sets it, and nulled
     * again by resetSession.
     */
    private static Uri uri = null;

    private static String userAgent = "";
    private static String md5Hash = "";
    private static boolean chatOnlyAccepted = false;
    private static boolean chatLastConnected = false;
    private static boolean runOnBoot = false;
    private static String pushRegistrationId = "";
    /**
     * Stays -1 until something sets it; resetSession sets 0, and loadPreferences and
     * savePreferences leave it alone.
     */
    private static long syncTimestamp = -1;
    private static boolean runOnBootIconShown = false;
    /**
     * -1 only until loadPreferences, which supplies 0 when no value is stored.
     */
    private static long contactsLastSynched = -1;
    /**
     * Defaults to the built-in API uri; loadPreferences takes the stored value only once setup is
     * complete.
     */
    private static String developerApiUrl = ApiRequests.API_URI.toString();

    private static int notificationsInterval = 0;
    private static boolean notificationsAll = false;
    private static boolean notificationsWall = false;
    private static boolean notificationsPhoto = false;
    private static boolean notificationsInvite = false;
    private static boolean notificationsEvent = false;
    private static boolean notificationsMessages = false;
    private static boolean chatSound = false;
    private static boolean chatLight = false;
    private static boolean chatVibration = false;
    private static boolean debuggable = false;

    public static void addPendingId(long id) {
        pendingIds.add(Long.valueOf(id));
    }

    /**
     * Stores the context and derives debuggable by masking the application flags with
     * FLAG_DEBUGGABLE; any nonzero result means a debuggable build.
     */
    public static void setContext(Context _context) {
        context = _context;
        // Checks whether the app is built for debugging
        debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    /**
     * Lowercases the host first, so a host containing alpha in any letter case matches; it checks
     * ApiRequests.API_URI, not developerApiUrl.
     */
    public static boolean isAlphaHost() {
        return ApiRequests.API_URI.getHost().toLowerCase().contains("alpha");
    }

    public static void setUri(Uri _uri) {
        uri = _uri;
    }

    /**
     * The uri is derived only when none is set, so once a first profile has set it, switching to
     * another profile keeps the old uri until setUri or resetSession replaces it. Example: a
     * profile with id 42 and no uri yet gives profilesUri with 42 appended as a path segment.
     */
    public static void setProfile(FullProfile _profile) {
        profile = _profile;
        if (uri == null) {
            uri = Uri.withAppendedPath(ProfileUris.profilesUri, String.valueOf(profile.getId()));
        }
    }

    public static void setLastSim(String _lastsim) {
        lastSim = _lastsim;
        settingsDirty = true;
    }

    public static void setNueDisplayed(boolean _nue) {
        nueDisplayed = _nue;
        settingsDirty = true;
    }

    public static boolean isNueDisplayed() {
        return nueDisplayed;
    }

    /**
     * With uriPart, watches uri plus that segment; without it, watches uri itself. Passing false
     * means changes under descendant uris are not reported. Returns true only when a registration
     * was made, and false when context is null or both uriPart and uri are null.
     */
    public static boolean registerObserver(ContentObserver observer, String uriPart) {
        boolean result = false;
        if (context != null) {
            if (uriPart != null) {
                context.getContentResolver().registerContentObserver(Uri.withAppendedPath(uri, uriPart), false, observer);
                result = true;
            } else if (uri != null) {
                context.getContentResolver().registerContentObserver(uri, false, observer);
                result = true;
            }
        }
        return result;
    }

    public static String getLastSim() {
        return lastSim;
    }

    /**
     * An empty string gives 0 and "60" gives 60. Text that is not an integer throws
     * NumberFormatException, and null throws NullPointerException, leaving the old value in place.
     */
    public static void setNotificationsInterval(String _notificationsinterval) {
        if (!_notificationsinterval.equals("")) {
            notificationsInterval = Integer.valueOf(_notificationsinterval);
        } else {
            notificationsInterval = 0;
        }
    }

    public static void setNotificationsAll(boolean notify) {
        notificationsAll = notify;
    }

    public static void setSyncTimestamp(long stamp) {
        syncTimestamp = stamp;
        settingsDirty = true;
    }

    public static int getNotificationsInterval() {
        return notificationsInterval;
    }

    public static void setContactsLastSynched(long stamp) {
        contactsLastSynched = stamp;
        settingsDirty = true;
    }

    public static void setMd5Hash(String _md5hash) {
        md5Hash = _md5hash;
        settingsDirty = true;
    }

    public static void setNotificationsWall(boolean notify) {
        notificationsWall = notify;
    }

    /**
     * Raises the dirty flag before saving, so this write is never skipped.
     */
    public static void setPushRegistrationId(String registrationId) {
        pushRegistrationId = registrationId;
        settingsDirty = true;
        savePreferences();
    }

    public static void setNotificationsPhoto(boolean notify) {
        notificationsPhoto = notify;
    }

    public static boolean isNotificationsAll() {
        return notificationsAll;
    }

    public static void setDeveloperApiUrl(String developerAPIUrl) {
        Logger.logVerbose("ElrefenSession", "setDeveloperAPIUrl: " + developerAPIUrl);
        developerApiUrl = developerAPIUrl;
        settingsDirty = true;
    }

    public static void setNotificationsInvite(boolean notify) {
        notificationsInvite = notify;
    }

    public static boolean isNotificationsWall() {
        return notificationsWall;
    }

    public static void setNotificationsMessages(boolean notify) {
        notificationsMessages = notify;
    }

    public static boolean isNotificationsPhoto() {
        return notificationsPhoto;
    }

    public static void setChatSound(boolean chatSound) {
        ElrefenSession.chatSound = chatSound;
    }

    public static void setRunOnBootIconShown(boolean runOnBootIconShown) {
        ElrefenSession.runOnBootIconShown = runOnBootIconShown;
    }

    public static boolean isNotificationsInvite() {
        return notificationsInvite;
    }

    public static void setChatLight(boolean chatLight) {
        ElrefenSession.chatLight = chatLight;
    }

    public static boolean isNotificationsEvent() {
        return notificationsEvent;
    }

    public static void setNotificationsEvent(boolean notify) {
        notificationsEvent = notify;
    }

    public static void setChatVibration(boolean chatVibration) {
        ElrefenSession.chatVibration = chatVibration;
    }

    public static boolean isNotificationsMessages() {
        return notificationsMessages;
    }

    /**
     * Like setPushRegistrationId, this is persisted at once rather than on the next
     * savePreferences.
     */
    public static void setChatLastConnected(boolean chatLastConnected) {
        ElrefenSession.chatLastConnected = chatLastConnected;
        settingsDirty = true;
        savePreferences();
    }

    public static boolean isChatSound() {
        return chatSound;
    }

    public static void setRunOnBoot(boolean runOnBoot) {
        ElrefenSession.runOnBoot = runOnBoot;
    }

    public static boolean isChatLight() {
        return chatLight;
    }

    public static boolean isRunOnBootIconShown() {
        return runOnBootIconShown;
    }

    public static boolean isChatVibration() {
        return chatVibration;
    }

    public static boolean isRunOnBoot() {
        return runOnBoot;
    }

    public static boolean isChatLastConnected() {
        return chatLastConnected;
    }

    /**
     * Does not raise settingsDirty, so the acceptance reaches storage only with a later save that
     * some other change made necessary.
     */
    public static void acceptChatOnly() {
        chatOnlyAccepted = true;
    }

    public static boolean isChatOnlyAccepted() {
        return chatOnlyAccepted;
    }

    public static Context getContext() {
        return context;
    }

    public static FullProfile getProfile() {
        return profile;
    }

    public static List getPendingIds() {
        return pendingIds;
    }

    public static TASession getSettings() {
        return settings;
    }

    public static boolean hasProfile() {
        return profile != null;
    }

    /**
     * True when the friends list has never been updated (time 0) or the profile uid is 0;
     * resetSession makes it true by zeroing the friends update time.
     */
    public static boolean needsSetup() {
        return ElrefenDataManager.getLastFriendsUpdate() == 0 || getProfile().getUid() == 0;
    }

    /**
     * Null and empty both count as not registered.
     */
    public static boolean hasPushRegistrationId() {
        return pushRegistrationId != null && !pushRegistrationId.equals("");
    }

    public static Uri getUri() {
        return uri;
    }

    public static boolean supportsApiLevel8() {
        return ClientUtils.getSdkVersion() >= 8;
    }

    public static String getSupportEmail() {
        return "android.support@mail.example";
    }

    /**
     * Builds the string once and then reuses it: the system http.agent property, or Dalvik/Unknown
     * when that is missing or empty, then a space, Elrefen/ and the app version, all trimmed.
     * Example: with no http.agent property the result is Dalvik/Unknown Elrefen/ followed by the
     * version text.
     */
    public static String getUserAgent() {
        if (userAgent.equals("")) {
            userAgent = System.getProperty("http.agent");
            if (userAgent == null || userAgent.equals("")) {
                userAgent = "Dalvik/Unknown";
            }
            userAgent += " Elrefen/" + ClientUtils.getAppVersion(context);
            userAgent = userAgent.trim();
        }

        return userAgent;
    }

    public static String getMd5Hash() {
        return md5Hash;
    }

    public static String getPushRegistrationId() {
        return pushRegistrationId;
    }

    public static long getSyncTimestamp() {
        return syncTimestamp;
    }

    public static long getContactsLastSynched() {
        return contactsLastSynched;
    }

    public static String getDeveloperApiUrl() {
        return developerApiUrl;
    }

    /**
     * Fills every session field from the default preferences, using a default for each missing
     * key; it calls needsSetup partway through, so ElrefenDataManager must be able to answer
     * getLastFriendsUpdate by then.
     */
    public static void loadPreferences() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // A stored -1, or no value at all, marks a first run: the current time becomes
        // firstRunTime, and the dirty flag makes the next save persist it, so later loads see a
        // real time.
        firstRunTime = preferences.getLong("prefs.first_run", -1);
        if (firstRunTime == -1) {
            firstRun = true;
            firstRunTime = System.currentTimeMillis();
            settingsDirty = true;
        }
        lastVersionCheck = preferences.getLong("use.last_version_check", 0);
        haveToUpdate = preferences.getBoolean("use.have_to_update", false);
        lastSim = preferences.getString("use.lastSim", "");
        md5Hash = preferences.getString("prefs.md5hash", "");
        chatOnlyAccepted = preferences.getBoolean("prefs.chat_only_accepted", false);
        chatLastConnected = preferences.getBoolean("prefs.chat_last_connected", true);
        pushRegistrationId = preferences.getString("prefs.push_registration_id", "");
        contactsLastSynched = preferences.getLong("prefs.contacts_last_synched", 0);
        runOnBoot = preferences.getBoolean("prefs.run_on_boot", true);
        runOnBootIconShown = preferences.getBoolean("prefs.run_on_boot_icon_show", false);

        // Goes through the setter so the stored string is parsed; with no stored value, the
        // default 60 applies.
        setNotificationsInterval(preferences.getString("prefs.notifications_interval", "60"));
        notificationsAll = preferences.getBoolean("prefs.notifications_all", true);
        notificationsWall = preferences.getBoolean("prefs.notifications_wall", true);
        notificationsPhoto = preferences.getBoolean("prefs.notifications_photo", true);
        notificationsInvite = preferences.getBoolean("prefs.notifications_invite", true);
        notificationsEvent = preferences.getBoolean("prefs.notifications_event", true);
        notificationsMessages = preferences.getBoolean("prefs.notifications_messages", true);
        chatSound = preferences.getBoolean("prefs.chat_sound", true);
        chatLight = preferences.getBoolean("prefs.chat_light", false);
        chatVibration = preferences.getBoolean("prefs.chat_vibration", false);
        nueDisplayed = preferences.getBoolean("prefs.nue_displayed", false);


        // Until setup is complete, any stored developer URL is ignored in favour of the built-in
        // API uri.
        if (needsSetup()) {
            developerApiUrl = ApiRequests.API_URI.toString();
        } else {
            String defaultApi = ApiRequests.API_URI.toString();
            developerApiUrl = preferences.getString("developer_api_url", defaultApi);
        }

        settings.setSystemMsgSeq(preferences.getInt("prefs.system_msg_seq", 0));
        settings.setConfigTimestamp(preferences.getLong("prefs.tos_timestamp", 1297439340));
        settings.setConfigVersion(preferences.getLong("prefs.config_version", 0));
    }

    /**
     * Does nothing unless settingsDirty is set. The notification flags, the chat-alert flags and
     * syncTimestamp are not among the keys written, and commit writes synchronously on the calling
     * thread.
     */
    public static void savePreferences() {
        Logger.logInfo("ElrefenSession", "Writing preferences " + settingsDirty);
        if (settingsDirty) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putLong("prefs.first_run", firstRunTime);
            editor.putLong("use.last_version_check", lastVersionCheck);
            editor.putString("use.lastSim", lastSim);
            editor.putString("prefs.md5hash", md5Hash);
            editor.putBoolean("prefs.run_on_boot", runOnBoot);
            editor.putBoolean("prefs.run_on_boot_icon_show", runOnBootIconShown);
            editor.putBoolean("prefs.chat_last_connected", chatLastConnected);
            editor.putBoolean("prefs.chat_only_accepted", chatOnlyAccepted);
            editor.putBoolean("prefs.nue_displayed", true);

            editor.putInt("prefs.system_msg_seq", settings.getSystemMsgSeq());
            editor.putLong("prefs.tos_timestamp", settings.getConfigTimestamp());
            editor.putLong("prefs.config_version", 1L);
            editor.putLong("prefs.contacts_last_synched", contactsLastSynched);
            editor.putString("developer_api_url", developerApiUrl);
            editor.putString("prefs.push_registration_id", pushRegistrationId);

            editor.commit();
        }
    }

    /**
     * Resets the in-memory session and zeroes the friends update time, so needsSetup turns true;
     * firstRunTime, md5Hash and the notification flags survive. It calls savePreferences without
     * raising settingsDirty, so the reset values are written only if the flag was already set.
     */
    public static void resetSession() {
        pendingIds = new ArrayList();
        profile = new FullProfile();
        uri = null;
        syncTimestamp = 0;
        pushRegistrationId = "";
        developerApiUrl = ApiRequests.API_URI.toString();
        ElrefenDataManager.setLastFriendsUpdate(0);
        chatLastConnected = true;
        settings.clear();
        savePreferences();
    }
}
