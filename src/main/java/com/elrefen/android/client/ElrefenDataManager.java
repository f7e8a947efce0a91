/*
 * Keeps process-wide caches of user profiles, avatar timestamps, friend pages and the phone book,
 * backed by a content provider holding profile, friend and avatar rows. initialize must run first:
 * it stores the resolver that nearly every method uses, registers the one instance as a contacts
 * observer and starts the worker thread used by bulkInsertFriends; shutdown undoes these. Profiles
 * live in two synchronized maps, one for friends plus the signed-in user and one for everyone
 * else, and lookups that miss create empty placeholder profiles. A contacts change drops the
 * cached phone book so the next getDataStore reloads it.
 */
package com.elrefen.android.client;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.URLUtil;

import com.elrefen.android.client.data.AvatarsContract;
import com.elrefen.android.client.data.ContentStream;
import com.elrefen.android.client.data.FriendsContract;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.PhoneBook;
import com.elrefen.android.client.data.ProfileUris;
import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.android.client.util.Logger;
import com.elrefen.android.view.BitmapCache;
import com.elrefen.threading.WorkerThread;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The single instance exists to receive contacts change callbacks; the data it manages is held in
 * static fields.
 */
public final class ElrefenDataManager extends ContentObserver {

	private static final String TAG = "ElrefenDataManager";

	/**
	 * Keyed by uid as a boxed Long; besides friends it also holds the signed-in user's profile,
	 * which is why getAllFriends removes it and setFriends subtracts one from its size.
	 */
	protected static Map fullProfileFriendsAndMeCache = null;

	/**
	 * Profiles of users not found among friends, filled by getProfileOrCreate on a miss.
	 */
	protected static Map fullProfileNotFriendsCache = null;

	/**
	 * Package-visible so FriendsBulkInsertTask can reach it; null until initialize runs.
	 */
	static ContentResolver contentResolver = null;

	/**
	 * Maps uid to the avatar's updated_at in milliseconds, or to noAvatarTime when the row exists
	 * but the file does not qualify.
	 */
	public static Map avatarUpdateTimes;

	/**
	 * Sentinel stored by loadAvatarTimes for avatars without a usable file; hasAvatar treats it as
	 * no avatar.
	 */
	protected static long noAvatarTime = -2l;

	/**
	 * Maps uid to the friend's updated_at, filled while loading friends from the provider.
	 */
	public static Map friendUpdateTimes;

	/**
	 * Exists only between initialize and shutdown, so bulkInsertFriends must be called within that
	 * window.
	 */
	private static WorkerThread workerThread = null;

	private static List friendsList;

	private static boolean friendListComplete;

	/**
	 * Persisted under the preference key last_friends_update by saveLastFriendsUpdate and read
	 * back by loadLastFriendsUpdate.
	 */
	private static long lastFriendsUpdate;

	private static BitmapCache imageLoader = null;

	/**
	 * Null means stale; getDataStore reloads it from the contacts helper on demand.
	 */
	private static PhoneBook dataStore = null;

	private static ContactsHelper contactsHelper;

	private static boolean ignoreContactChanges = false;

	public static int friendsOffset = 0;

	private static ElrefenDataManager instance = null;

	static {
		fullProfileFriendsAndMeCache = Collections.synchronizedMap(new HashMap());
		fullProfileNotFriendsCache = Collections.synchronizedMap(new HashMap());

		avatarUpdateTimes = new HashMap();
		friendUpdateTimes = new HashMap();
		friendsList = new Vector();
		friendListComplete = false;
		lastFriendsUpdate = 0L;
		
	}

	protected long lastUid = -1L;

	private ElrefenDataManager(Handler handler) {
		super(handler);
	}

	/**
	 * A miss creates an empty profile flagged as a friend and stores it, so calling this with any
	 * uid adds that uid to the friends cache, which then shows up in getAllFriends and in the
	 * completeness check of setFriends.
	 */
	public static FullProfile getFriendProfile(long uid) {
		Logger.logVerbose(TAG, "GetFriendsFromCache " + uid);
		FullProfile fullProfile;
		if (fullProfileFriendsAndMeCache.containsKey(uid)) {
			fullProfile = (FullProfile) fullProfileFriendsAndMeCache.get(uid);
		} else {
			Logger.logVerbose(TAG, "mFullProfileFriendsAndMeCache does not contain " + uid + ", create empty");
			fullProfile = new FullProfile(uid);
			fullProfile.setMyFriend(true);
			fullProfileFriendsAndMeCache.put(uid, fullProfile);
		}
		return fullProfile;
	}

	/**
	 * Opens the avatar file through the avatars provider; any exception, including a missing file,
	 * yields false.
	 */
	private static boolean hasAvatarFile(long uid) {
		boolean exists = false;
		Logger.logVerbose("ElrefenDataManager", "ExistsAvatarFor " + uid);
		Uri asdUri = Uri.withAppendedPath(AvatarsContract.AVATARS_UID_URI, String.valueOf(uid));
		try {
			ParcelFileDescriptor fileDescriptor = contentResolver.openFileDescriptor(asdUri, "");
			if (fileDescriptor != null) {
				// files of 300 bytes or less are not treated as a valid avatar
				if (fileDescriptor.getStatSize() > 300L) {
					exists = true;
				}
				fileDescriptor.close();
			}
		} catch (Exception exception) {
			Log.e(TAG, "ExistsAvatarFor failed " + uid + " uri " + asdUri);
		}
		return exists;
	}

	/**
	 * Length comes from an asset descriptor that is closed here, while the input stream is opened
	 * separately and left open for the caller to close.
	 */
	public static ContentStream openAvatarAsset(Uri uri) throws IOException {
		AssetFileDescriptor fd = contentResolver.openAssetFileDescriptor(uri, "r");
		ContentStream contentStream = new ContentStream();
		contentStream.stream = contentResolver.openInputStream(uri);
		contentStream.length = fd.getLength();
		fd.close();
		return contentStream;
	}

	/**
	 * Memory caches are not cleared here; clearCaches does that separately. Requires a prior
	 * initialize, since the resolver and worker thread are used directly.
	 */
	public static void shutdown() {
		contentResolver.unregisterContentObserver(instance);
		dataStore = null;
		instance = null;
		workerThread.quit();
		workerThread = null;
		if (imageLoader != null) {
			imageLoader.recycleAll();
			imageLoader = null;
		}

	}

	/**
	 * Writes the phone to the signed-in user's friend row for uid, then updates the in-memory
	 * profile, creating a placeholder if none is cached.
	 */
	public static void updatePhone(long uid, String value) {
		ContentValues values = new ContentValues();
		values.put("phone", value);
		values.put("uid", Long.valueOf(uid));
		updateFriendRow(values);
		getFullProfile(uid).setPhone(value);
	}

	/**
	 * Negative sizes fall back to 50, e.g. x = -1 is saved as 50. The avatar row is updated, or
	 * inserted when no row matched, and in both cases the timestamp goes into avatarUpdateTimes so
	 * hasAvatar treats it as fresh.
	 */
	public static void saveAvatar(long uid, String location, int x, int y) {
		// An invalid URL is only logged; the save still goes ahead.
		if (!URLUtil.isHttpUrl(location)) {
			Logger.logDebug(TAG, "Invalid Avatar url for " + uid + ": " + location);
		}
		if (x < 0) {
			x = 50;
		}
		if (y < 0) {
			y = 50;
		}
		long ts = System.currentTimeMillis();
		Uri uri = Uri.withAppendedPath(AvatarsContract.AVATARS_UID_URI, String.valueOf(uid));
		ContentValues values = new ContentValues();
		values.put("url", location);
		values.put("x", Integer.valueOf(x));
		values.put("y", Integer.valueOf(y));
		values.put("updated_at", Long.valueOf(ts));
		values.put("uid", Long.valueOf(uid));
		// update returns the number of rows changed; zero means there is no avatar row for this
		// uid yet, so it is inserted instead.
		int numUpdates = contentResolver.update(uri, values, null, null);
		if (numUpdates == 0) {
			contentResolver.insert(uri, values);
			Logger.logDebug(TAG, "Inserted avatar of " + uid);
			avatarUpdateTimes.put(uid, ts);
		} else {
			Logger.logDebug(TAG, "Updated avatar of " + uid);
			avatarUpdateTimes.put(uid, ts);
		}
		// The profile receives the provider uri under avatarUrl together with the saved columns.
		values.put("avatarUrl", uri.toString());
		FullProfile profile = getProfileOrCreate(uid);
		// This compares against the profile's old location before loadFromContentValues overwrites
		// it; when the location changes, including to or from null, the cached bitmap for this uri
		// is evicted.
		if (location != null && !location.equals(profile.getLocation())) {
			BitmapCache.getAppInstance(ElrefenSession.getContext()).removeUriBitmap(uri);
		} else if (location == null && profile.getLocation() != null) {
			BitmapCache.getAppInstance(ElrefenSession.getContext()).removeUriBitmap(uri);

		}
		profile.loadFromContentValues(values);

		// Elapsed time since ts, so it covers the provider write and the profile update.
		long time = System.currentTimeMillis() - ts;
		Logger.logPerformance(TAG, "Update avatar uid: " + uid, time);
	}

	/**
	 * The instance is created only once, but each call replaces the resolver, registers the
	 * observer and starts a new worker thread.
	 */
	public static void initialize(ContentResolver cr, Handler handler) {
		if (instance == null)
			instance = new ElrefenDataManager(handler);
		contentResolver = cr;
		// Passing true also reports changes to descendant URIs, so an edit to any single contact
		// triggers onChange.
		cr.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, instance);

		contactsHelper = ContactsHelper.getInstance(ElrefenSession.getContext());
		workerThread = new WorkerThread("ElrefenDataManager");
		workerThread.setDaemon(true);
		workerThread.start();
	}

	/**
	 * values must carry uid; only the row owned by the signed-in user is updated. Without uid the
	 * argument becomes the text null and no row matches.
	 */
	public static void updateFriendRow(ContentValues values) {
		FullProfile profile = ElrefenSession.getProfile();
		String uf[] = { String.valueOf(profile.getUid()), String.valueOf(values.getAsLong("uid")) };
		contentResolver.update(FriendsContract.FRIENDS_URI, values, "friendof_uid=? AND uid=?", uf);
	}

	/**
	 * Changes only the in-memory friend profile; nothing is written to the provider.
	 */
	public static void updateFriend(ContentValues values, long uid) {
		FullProfile fullProfile = getFriendProfile(uid);
		fullProfile.loadFromContentValues(values);
		Logger.logVerbose(TAG, "UpdateUserByFriend " + uid + " profile: " + fullProfile);
		fullProfileFriendsAndMeCache.put(uid, fullProfile);
	}

	/**
	 * Without a uid in values the profile is cached under key -1. The session profile is replaced
	 * when none exists or when a different uid is given, and the values are then written to
	 * profileUri.
	 */
	public static void updateMyProfile(Uri profileUri, ContentValues values) {
		Logger.logVerbose(TAG, "UpdateMyProfile: " + profileUri);
		FullProfile profileCache = ElrefenSession.getProfile();
		long uid = -1L;
		if (values.containsKey("uid")) {
			uid = values.getAsLong("uid");
			Logger.logVerbose(TAG, "UpdateMyProfile uid: " + uid);
		}
		// && binds tighter than ||, so this reads: no cached profile, or a uid was given and
		// differs from the cached one.
		if (profileCache == null || uid != -1L && profileCache.getUid() != uid) {
			profileCache = new FullProfile(values.getAsLong("uid"));
			Logger.logVerbose(TAG, "UpdateMyProfile profile: " + values.getAsLong("uid"));
		}
		profileCache.loadFromContentValues(values);
		Logger.logVerbose(TAG, "UpdateMyProfile mFullProfileFriendsAndMeCache put: " + uid + ", " + profileCache);
		fullProfileFriendsAndMeCache.put(Long.valueOf(uid), profileCache);
		ElrefenSession.setProfile(profileCache);
		contentResolver.update(profileUri, values, null, null);
	}

	public static void notifyProfileChanged(String profileId) {
		contentResolver.notifyChange(Uri.withAppendedPath(ElrefenSession.getUri(), profileId), null);
	}

	/**
	 * With offset 0 the passed list itself becomes the shared friend list, so later pages are
	 * appended into that same list object.
	 */
	public static void setFriends(List fullProfiles, int pageOffset) {
		friendsOffset = pageOffset;
		if (pageOffset == 0) {
			friendsList = fullProfiles;
		} else {
			friendsList.addAll(fullProfiles);
		}
		// The minus one discounts the user's own cached profile: with 10 friends plus self cached
		// (size 11), 10 listed friends mark the list complete. An empty page also ends it.
		friendListComplete = friendsList.size() >= fullProfileFriendsAndMeCache.size() - 1 || fullProfiles.isEmpty();
	}

	/**
	 * The insert runs later on the worker thread; this call returns immediately.
	 */
	public static void bulkInsertFriends(ContentValues values[]) {
		workerThread.enqueue(new FriendsBulkInsertTask(values));
	}

	/**
	 * Looks in the friends cache first, then the non-friends cache; a miss in both creates a
	 * placeholder flagged as not a friend.
	 */
	public static FullProfile getProfileOrCreate(long uid) {
		FullProfile fullProfile;
		if (fullProfileFriendsAndMeCache.containsKey(uid)) {
			fullProfile = getFriendProfile(uid);
		} else {
			Logger.logVerbose(TAG, "GetNotFriendsFromCache " + uid);
			if (fullProfileNotFriendsCache.containsKey(uid)) {
				fullProfile = (FullProfile) fullProfileNotFriendsCache.get(uid);
			} else {
				Logger.logVerbose(TAG, "mFullProfileNotFriendsCache does not contain " + uid + ", create empty");
				fullProfile = new FullProfile(uid);
				fullProfile.setMyFriend(false);
				fullProfileNotFriendsCache.put(uid, fullProfile);
			}
		}
		return fullProfile;
	}

	/**
	 * Takes the first row matching the email and points the session URI at it, but does not set
	 * the session profile. Returns null when nothing matches or the query fails.
	 */
	public static FullProfile loadMyProfileByEmail(String lastEmail) {
		FullProfile fullProfile = null;
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(ProfileUris.profilesUri, null, "email=?", new String[] { lastEmail }, null);
			if (cursor != null && cursor.moveToFirst()) {
				fullProfile = new FullProfile();
				fullProfile.loadFromCursor(cursor);
				ElrefenSession.setUri(Uri.withAppendedPath(ProfileUris.profilesUri, String.valueOf(fullProfile.getId())));
			}
		} catch (Exception exception) {
			Log.w("ElrefenDataManager", "Couldn't retrieve the last profile!", exception);
		} finally {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception exception1) {
					Log.e("ElrefenDataManager", "Couldn't close the open cursor", exception1);
				}
		}
		return fullProfile;
	}

	/**
	 * A missing file returns null instead of throwing.
	 */
	public static InputStream openStream(Uri uri) {
		InputStream is = null;
		try {
			is = contentResolver.openInputStream(uri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e(TAG, "File could not be opened " + uri.toString());
		}
		return is;
	}

	/**
	 * Picks the row with the newest updated_at, then makes it the session profile, sets the
	 * session URI and caches it as a friend so it counts as the user's own entry.
	 */
	public static boolean loadMyProfileFromCache() {
		FullProfile fullProfile = null;
		boolean loadedProfile = false;
		Cursor cursor = null;
		try {
			fullProfile = new FullProfile();
			cursor = contentResolver.query(ProfileUris.profilesUri, null, null, null, "updated_at DESC");
			if (cursor != null && cursor.moveToFirst()) {
				fullProfile.loadFromCursor(cursor);
				loadedProfile = true;
			}
		} catch (Exception exception) {
			Log.e(TAG, "Couldn't retrieve the last profile!", exception);
		} finally {
			if (cursor != null)
				try {
					cursor.close();
				} catch (Exception exception1) {
					Log.e(TAG, "Couldn't close the open cursor", exception1);
				}
		}
		if (loadedProfile) {
			ElrefenSession.setProfile(fullProfile);
			ElrefenSession.setUri(Uri.withAppendedPath(ProfileUris.profilesUri, String.valueOf(ElrefenSession.getProfile().getId())));
			Logger.logVerbose(TAG, "storeMeOnFriendList " + fullProfile);
			fullProfile.setMyFriend(true);
			fullProfileFriendsAndMeCache.put(Long.valueOf(fullProfile.getUid()), fullProfile);
		}
		return loadedProfile;
	}

	/**
	 * The caller owns the returned descriptor and must close it.
	 */
	public static AssetFileDescriptor openAssetDescriptor(Uri uri) throws FileNotFoundException {
		return contentResolver.openAssetFileDescriptor(uri, "r");
	}

	/**
	 * Every avatar row opens its file through hasAvatarFile, so the cost grows with the number of
	 * rows.
	 */
	public static void loadAvatarTimes() {
		Cursor cursor = contentResolver.query(AvatarsContract.AVATARS_URI, new String[] { "uid", "updated_at" }, null, null, null);
		if (cursor != null) {
			int uidIdx = cursor.getColumnIndex("uid");
			int updatedIdx = cursor.getColumnIndex("updated_at");
			long uid;
			// Each pass moves the cursor, reads uid in the body, then runs the update clause,
			// which stores updated_at if the file qualifies, else noAvatarTime.
			for (; cursor.moveToNext(); avatarUpdateTimes.put(Long.valueOf(uid), (hasAvatarFile(uid) ? Long.valueOf(cursor.getLong(updatedIdx)) : noAvatarTime)))
				uid = cursor.getLong(uidIdx);

			cursor.close();
		}
	}

	/**
	 * A cached friend with a null or empty surname counts as having no data.
	 */
	public static boolean hasFriendData(long uid) {
		boolean isFriend = fullProfileFriendsAndMeCache.containsKey(uid);
		Logger.logVerbose(TAG, "HasFriendData " + uid + " exists: " + isFriend);
		if (isFriend) {
			FullProfile fullProfile = getFriendProfile(uid);
			isFriend = fullProfile.getSurname() != null && !"".equals(fullProfile.getSurname());
		}
		return isFriend;
	}

	/**
	 * Inserts a row holding only the email; the session URI is set to whatever insert returns, and
	 * success means that URI is non-null.
	 */
	public static boolean createEmptyProfile(String lastEmail) {
		Logger.logVerbose(TAG, "CreateEmptyProfile " + lastEmail);
		boolean loadedProfile = false;
		ContentValues values = new ContentValues();
		values.put("email", lastEmail);
		try {
			ElrefenSession.setUri(contentResolver.insert(ProfileUris.profilesUri, values));
			loadedProfile = ElrefenSession.getUri() != null;
		} catch (Exception exception) {
			Log.e(TAG, "Can't create new profile for " + lastEmail, exception);
		}
		return loadedProfile;
	}

	/**
	 * Returns null rather than throwing when initialize has not run.
	 */
	public static OutputStream openOutputStream(Uri uri) throws FileNotFoundException {
		if (contentResolver != null)
			return contentResolver.openOutputStream(uri);
		else
			return null;
	}

	/**
	 * Each row is merged into the cached friend profile, so the returned list and the cache share
	 * the same objects.
	 */
	public static List loadFriendsFromDb() {
		List friendsVector = new Vector();
		String friendUid[] = { String.valueOf(ElrefenSession.getProfile().getUid()) };
		Cursor cursor = contentResolver.query(FriendsContract.FRIENDS_URI, null, "friendof_uid=?", friendUid, null);
		if (cursor != null) {
			int uidIdx = cursor.getColumnIndex("uid");
			while (cursor.moveToNext()) {
				long uid = cursor.getLong(uidIdx);
				FullProfile fullProfile = getFriendProfile(uid);
				fullProfile.loadFromCursor(cursor);
				friendsVector.add(fullProfile);
				friendUpdateTimes.put(uid, fullProfile.getUpdatedAt());
			}
			cursor.close();
		}
		return friendsVector;
	}

	/**
	 * filePath is appended directly, so it must start with a slash, e.g. "/a.jpg" gives
	 * "/sdcard/data/<package>/files/a.jpg". A missing file is only logged.
	 */
	public static void saveImageToGallery(String filePath) {
		String title = "Elrefen " + ClientUtils.getTimestamp();
		String description = title;
		String path = "/sdcard/data/" + ElrefenSession.getContext().getPackageName() + "/files" + filePath;
		try {
			MediaStore.Images.Media.insertImage(contentResolver, path, title, description);
		} catch (FileNotFoundException fileNotFoundException) {
			Log.e("ElrefenDataManager", "Image file path not valid", fileNotFoundException);
		}
	}

	/**
	 * False when no entry exists, when the entry is the sentinel, or when it is older than the
	 * limit. Example: an avatar saved 31 hours ago is 111,600,000 ms old, above 108,000,000, so it
	 * is outdated.
	 */
	public static boolean hasAvatar(long uid) {
		boolean hasAvatar = false;
		if (!avatarUpdateTimes.containsKey(uid)) {
			Logger.logVerbose(TAG, "HasAvatar - avatarUpdateTimes does not contain " + uid);
		} else {
			long val = (Long) avatarUpdateTimes.get(uid);
			// avatars older than 30 hours count as outdated
			if (val != noAvatarTime && System.currentTimeMillis() - val <= 0x66ff300L) {
				hasAvatar = true;
				Logger.logVerbose(TAG, "HasAvatar is true for " + uid);
			} else {
				// For the sentinel -2 the age is now + 2, which is always over the limit, so the
				// reason reads "NoAvatar AvatarOutdated".
				String reason = (new StringBuilder(String.valueOf((val == noAvatarTime ? "NoAvatar " : "")))).append((System.currentTimeMillis() - val > 0x66ff300L ? "AvatarOutdated" : "")).toString();
				Log.d(TAG, (new StringBuilder("No avatar for user ")).append(uid).append(": ").append(reason).toString());
				Logger.logVerbose(TAG, (new StringBuilder("No avatar for user ")).append(uid).append(": ").append(reason).toString());
			}
		}
		return hasAvatar;
	}

	/**
	 * Returns null rather than throwing when initialize has not run.
	 */
	public static InputStream openStreamOrNull(Uri uri) throws FileNotFoundException {
		if (contentResolver != null)
			return contentResolver.openInputStream(uri);
		else
			return null;
	}

	/**
	 * Reads from the provider, not the cache, and joins name and surname with a space; a null
	 * column appears as the text null. Returns null when the row is missing.
	 */
	public static String getFriendName(long uid) {
		String fullName = null;
		String columns[] = { "name", "surname" };
		String uf[] = { String.valueOf(ElrefenSession.getProfile().getUid()), String.valueOf(uid) };
		Cursor cursor = contentResolver.query(FriendsContract.FRIENDS_URI, columns, "friendof_uid=? AND uid=?", uf, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				fullName = (new StringBuilder(String.valueOf(cursor.getString(cursor.getColumnIndex("name"))))).append(" ").append(cursor.getString(cursor.getColumnIndex("surname"))).toString();
			cursor.close();
		}
		return fullName;
	}

	/**
	 * Copies the friends cache and removes the user's own profile by equals; if it is not cached,
	 * an error is logged and every entry is returned.
	 */
	public static List getAllFriends() {
		Logger.logVerbose(TAG, "Retrieving all friends");
		FullProfile me = (FullProfile) fullProfileFriendsAndMeCache.get(ElrefenSession.getProfile().getUid());
		Logger.logVerbose(TAG, "FullProfileFriendsAndMeCache size is " + fullProfileFriendsAndMeCache.size());
		Logger.logVerbose(TAG, "Own Uid is " + ElrefenSession.getProfile().getUid());
		List friends = new Vector(fullProfileFriendsAndMeCache.values());
		if (!friends.remove(me))
			Logger.logError(TAG, "Unable to remove own user from GetAllFriends! " + ElrefenSession.getProfile().getUid());
		else
			Logger.logVerbose(TAG, "Own user removed from all friends list");
		return friends;
	}

	public static FullProfile getFullProfile(long uid) {
		Logger.logVerbose(TAG, "GetFullProfile " + uid);
		return getProfileOrCreate(uid);
	}

	/**
	 * Copy of the cache including the user's own profile.
	 */
	public static List getAllFriendsAndMe() {
		List allFriends = new Vector(fullProfileFriendsAndMeCache.values());
		Logger.logVerbose(TAG, "Get All Friends and me size: " + fullProfileFriendsAndMeCache.size() + " returned vector size: " + allFriends.size());
		return allFriends;
	}

	public static void setLastFriendsUpdate(long lastUpdate) {
		lastFriendsUpdate = lastUpdate;
	}

	/**
	 * A refresh is due when there is no fresh avatar, or when the profile was last updated more
	 * than 300000 ms (five minutes) ago.
	 */
	public static boolean needsMyProfileRefresh() {
		long now = System.currentTimeMillis();
		Logger.logVerbose(TAG, "HasMyFullProfile now:" + now);
		Logger.logVerbose(TAG, "HasMyFullProfile uid:" + ElrefenSession.getProfile().getUid());
		Logger.logVerbose(TAG, "HasMyFullProfile profile updated at:" + ElrefenSession.getProfile().getUpdatedAt());
		Logger.logVerbose(TAG, "HasMyFullProfile has avatar:" + hasAvatar(ElrefenSession.getProfile().getUid()));
		return !hasAvatar(ElrefenSession.getProfile().getUid()) || (now - ElrefenSession.getProfile().getUpdatedAt()) > 300000;
	}

	/**
	 * The owner uid comes from settings rather than from the session profile; friendsList is left
	 * unchanged.
	 */
	public static void removeFriend(long uid) {
		fullProfileFriendsAndMeCache.remove(Long.valueOf(uid));
		String uf[] = { (new StringBuilder(String.valueOf(ElrefenSession.getSettings().userId))).toString(), (new StringBuilder(String.valueOf(uid))).toString() };
		contentResolver.delete(FriendsContract.FRIENDS_URI, "friendof_uid=? AND uid=?", uf);
	}

	public static boolean isFriendListComplete() {
		return friendListComplete;
	}

	public static List getFriendsList() {
		return friendsList;
	}

	/**
	 * commit writes synchronously; FriendsBulkInsertTask calls this on the worker thread.
	 */
	public static void saveLastFriendsUpdate() {
		SharedPreferences.Editor myPreferences = PreferenceManager.getDefaultSharedPreferences(ElrefenSession.getContext()).edit();
		myPreferences.putLong("last_friends_update", lastFriendsUpdate);
		myPreferences.commit();
	}

	public static void loadLastFriendsUpdate() {
		SharedPreferences myPreferences = PreferenceManager.getDefaultSharedPreferences(ElrefenSession.getContext());
		lastFriendsUpdate = myPreferences.getLong("last_friends_update", 0L);
	}

	/**
	 * Loads the signed-in user's stored friends into the profile cache and the friend list.
	 */
	public static void prepareSession() {
		setFriends(loadFriendsFromDb(), 0);
	}

	/**
	 * Only in-memory state is dropped; provider rows and lastFriendsUpdate are kept, and the phone
	 * book reloads on next access.
	 */
	public static void clearCaches() {
		fullProfileFriendsAndMeCache.clear();
		fullProfileNotFriendsCache.clear();
		avatarUpdateTimes.clear();
		friendUpdateTimes.clear();
		friendsList.clear();
		dataStore = null;
	}

	public static long getLastFriendsUpdate() {
		return lastFriendsUpdate;
	}

	/**
	 * Reloads at once, unlike getDataStore, which reloads only when the cache is null.
	 */
	public static void refreshDataStore() {
		dataStore = contactsHelper.loadPhonebook();
	}

	public static PhoneBook getDataStore() {
		if (dataStore == null)
			dataStore = contactsHelper.loadPhonebook();
		return dataStore;
	}

	public static boolean isDataStoreReady() {
		return getDataStore().isEmpty();
	}

	/**
	 * Unless ignoreContactChanges is set, the cached phone book is dropped so the next
	 * getDataStore reloads the contacts.
	 */
	@Override
	public final void onChange(boolean selfChange) {
		Logger.logDebug(TAG, "Contacts Modified!");
		if (!ignoreContactChanges)
			dataStore = null;
		super.onChange(selfChange);
	}

}
