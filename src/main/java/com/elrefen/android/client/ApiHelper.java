/*
 * Turns each client action into a named API call with a JSON parameter object and queues it. A
 * single background worker posts the queued calls in batches and dispatches each answer by call
 * name to the forwarder. Public request methods only build parameters and pass them to call(),
 * which queues the entry and schedules a run of processRequests. Answers then go through onResult
 * or onFailure into parsing helpers, which fill the session profile, the data manager caches and
 * the provider before the forwarder is told. init must run before any request, because call and
 * processRequests use the queue and worker it creates without checking for null.
 */
package com.elrefen.android.client;

import android.content.ContentValues;
import android.os.Bundle;

import com.elrefen.android.client.data.BirthdayEvent;
import com.elrefen.android.client.data.ContactSignature;
import com.elrefen.android.client.data.Coupon;
import com.elrefen.android.client.data.ElrefenError;
import com.elrefen.android.client.data.EmailEntry;
import com.elrefen.android.client.data.Event;
import com.elrefen.android.client.data.FullEvent;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.MessageThread;
import com.elrefen.android.client.data.Phone;
import com.elrefen.android.client.data.PhoneBook;
import com.elrefen.android.client.data.PhoneContact;
import com.elrefen.android.client.data.PhoneNumberEntry;
import com.elrefen.android.client.data.Photo;
import com.elrefen.android.client.data.PhotoAlbum;
import com.elrefen.android.client.data.PhotoData;
import com.elrefen.android.client.data.PlaceData;
import com.elrefen.android.client.data.Post;
import com.elrefen.android.client.data.PrivateMessage;
import com.elrefen.android.client.data.PublicEvent;
import com.elrefen.android.client.data.RichMediaChunk.RichMediaChunk;
import com.elrefen.android.client.data.TagData;
import com.elrefen.android.client.data.Voucher;
import com.elrefen.android.client.data.notification.CacheKey;
import com.elrefen.android.client.data.notification.TimedEntry;
import com.elrefen.android.client.util.Logger;
import com.elrefen.android.metrics.MigrationManager;
import com.elrefen.android.metrics.MigrationSettings;
import com.elrefen.api.ApiRequests;
import com.elrefen.api.ApiResponse;
import com.elrefen.api.CommentKeys;
import com.elrefen.api.HasMoreKeys;
import com.elrefen.api.ResultBatch;
import com.elrefen.api.ResultEntry;
import com.elrefen.api.ShareKeys;
import com.elrefen.api.WallPostKeys;
import com.elrefen.comms.ElrefenHttpClient;
import com.elrefen.comms.HttpRequest2;
import com.elrefen.comms.HttpResponse2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the API calls, queues them on the ApiRequests queue, sends them in batches from its own
 * worker (ApiRequestRunnable) and hands the parsed answers to the ServiceCallbackForwarder. The
 * endpoint is the developer_api_url setting (ElrefenSession.getDeveloperApiUrl), which defaults
 * to ApiRequests.API_URI. The login is the only call sent synchronously (isConnected).
 */
public final class ApiHelper {

	private static final String TAG = "Elrefen/ApiHelper";

	/**
	 * Created lazily by getInstance; the class lock there keeps two threads from both seeing null
	 * and building two helpers.
	 */
	private static ApiHelper instance = null;

	/** Uids with a friend request waiting for an answer, from the last notifications poll */
	private static final Set pendingInvites = Collections.synchronizedSet(new HashSet());

	/**
	 * Receives every parsed answer and error. While it is null, errors only reach the log, and
	 * onResult and onFailure drop answers after logging.
	 */
	ServiceCallbackForwarder callback = null;

	/**
	 * Calls waiting to be sent, shared by the request methods and the worker. It is set by init
	 * and is null before it, so every request method needs init to have run first.
	 */
	private ApiRequests queue = null;

	/**
	 * Created with its connection and socket timeouts by init. shutdown clears it, and send
	 * creates a new one on demand if it is null when a batch goes out.
	 */
	private ElrefenHttpClient client = null;

	/**
	 * Runs one task at a time, so batches go out in queue order. Each call submits another run,
	 * but a run drains the whole queue, so later runs may find nothing left to send.
	 */
	private ExecutorService worker = null;

	/**
	 * Counts login tries since the last resetLoginAttempts; each login sends the current value as
	 * "attempt".
	 */
	private int loginAttempts = 0;

	/**
	 * Only getInstance creates the helper.
	 */
	private ApiHelper() {
	}

	public static synchronized ApiHelper getInstance() {
		if (instance == null) {
			instance = new ApiHelper();
		}
		return instance;
	}

	/**
	 * Can be called more than once. The forwarder and queue are replaced each time, while an
	 * existing client and a live worker are kept. A worker that was shut down is replaced by a
	 * fresh one, which is how the helper starts again after shutdown.
	 */
	public final synchronized void init(ServiceCallbackForwarder forwarder, ApiRequests requests) {
		this.callback = forwarder;
		// A null argument gets a new, empty ApiRequests.
		this.queue = requests != null ? requests : new ApiRequests();
		if (client == null) {
			client = ElrefenHttpClient.create();
			client.setConnectionTimeout();
			client.setSocketTimeout();
		}
		if (worker == null || worker.isShutdown()) {
			worker = Executors.newSingleThreadExecutor();
		}
	}

	/**
	 * The worker stops taking new runs, but a run already draining the queue continues. The client
	 * is shut down and dropped, so the next send builds another one.
	 */
	public final synchronized void shutdown() {
		if (worker != null) {
			worker.shutdown();
		}
		if (client != null) {
			client.shutdown();
			client = null;
		}
	}

	/**
	 * False before init, and false again once the worker has shut down and finished its last task.
	 */
	public final boolean isAlive() {
		return worker != null && !worker.isTerminated();
	}

	/**
	 * Looked up by boxed uid. The get_notifications answer clears and refills the set, and a
	 * successful ignore_friend_request removes that uid.
	 */
	public static boolean containsId(long uid) {
		return pendingInvites.contains(Long.valueOf(uid));
	}

	/**
	 * The next login then goes out as attempt 1 again.
	 */
	public final void resetLoginAttempts() {
		loginAttempts = 0;
	}

	///////////////////////////////////////////////////////
	////////////////   TRANSPORT            ///////////////
	///////////////////////////////////////////////////////

	private static String endpoint() {
		// Read on every send, so a change to the setting applies from the next batch on.
		return ElrefenSession.getDeveloperApiUrl();
	}

	/**
	 * Sends one batch and returns the parsed answer, or null after reporting a network error.
	 */
	private ApiResponse send(ResultBatch batch, String sessionId) {
		// Posting happens under the helper's lock, so shutdown cannot swap or drop the client in
		// the middle of a request, and only one post runs at a time.
		HttpResponse2 response;
		try {
			// The session id is null for the login batch, which is sent before any session exists.
			HttpRequest2 request = new HttpRequest2(endpoint(), ApiRequests.toRequestBody(batch, sessionId));
			synchronized (this) {
				if (client == null) {
					client = ElrefenHttpClient.create();
				}
				response = client.post(request);
			}
		} catch (JSONException e) {
			reportError(new ElrefenError(-6, "Could not build the request: " + e.getMessage()));
			return null;
		}
		// Any status other than 200, or a missing body, fails the whole batch. The error is
		// reported once here, and none of the batch's entries reach a handler.
		if (response.httpResponseCode != 200 || response.body == null) {
			reportError(new ElrefenError(-6, "Could not reach the API: " + response.httpResponseCode + " "
					+ response.internalErrors));
			return null;
		}
		try {
			// The batch also keeps the parsed answer, through setResponse.
			ApiResponse answer = new ApiResponse(response.body);
			batch.setResponse(answer);
			return answer;
		} catch (JSONException e) {
			reportError(new ElrefenError(-6, "Unreadable API response: " + e.getMessage()));
			return null;
		}
	}

	/**
	 * Without a forwarder, errors still reach the log.
	 */
	private void reportError(ElrefenError error) {
		if (callback != null) {
			callback.errorReceived(error);
		} else {
			Logger.logError(TAG, error.toString());
		}
	}

	/**
	 * Each queued call schedules one worker run. Calls queued close together may therefore share a
	 * batch, because the first run drains everything waiting.
	 */
	private void call(String method, JSONObject params, Hashtable extras) {
		queue.add(method, params, extras);
		worker.execute(new ApiRequestRunnable(this));
	}

	/**
	 * Most calls carry no extras; set_phonebook_signature is the only one in this class that
	 * passes its own.
	 */
	private void call(String method, JSONObject params) {
		call(method, params, new Hashtable());
	}

	/** Builds the parameters object from name, value pairs */
	private static JSONObject params(Object... pairs) {
		// Reads the arguments as name, value pairs. A trailing name with no value is ignored, and
		// a null value is stored as JSONObject.NULL so the key still goes out.
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				// Example: params("thread", null, "to", 5L) gives {"thread":null,"to":5}, and
				// params("a", 1, "b") gives {"a":1}.
				json.put((String) pairs[i], pairs[i + 1] != null ? pairs[i + 1] : JSONObject.NULL);
			}
		} catch (JSONException e) {
			// A JSONException, such as one for a NaN or infinite double, ends the loop and keeps
			// the pairs added so far.
			Logger.logErrorWithTrace(TAG, "Bad parameter", e);
		}
		return json;
	}

	/**
	 * Sends every queued call; each answer goes to the handler named by its call.
	 */
	static void processRequests(ApiHelper owner) {
		// Loops until takeBatch returns null, so one run sends everything queued when it starts
		// and anything queued while it runs.
		ResultBatch batch;
		while ((batch = owner.queue.takeBatch()) != null) {
			// Each batch reads the session id at send time, so a login between two batches affects
			// only the later one.
			ApiResponse response = owner.send(batch, ElrefenSession.getSettings().sessionId);
			// send has already reported why; the entries of this batch get no onFailure call and
			// no result.
			if (response == null) {
				continue;
			}
			List entries = ApiRequests.getEntries(batch);
			// Results are matched to entries by position: result i answers entry i.
			List results = response.getResults();
			for (int i = 0; i < entries.size(); i++) {
				ResultEntry entry = (ResultEntry) entries.get(i);
				// Missing trailing results become null and fall through to the generic failure.
				// Example: three entries and two results give entry 2 an ElrefenError with code
				// 305, "No answer for" plus its key.
				Object result = i < results.size() ? results.get(i) : null;
				try {
					if (result instanceof ElrefenError) {
						owner.onFailure(entry, (ElrefenError) result);
					} else if (result instanceof JSONObject) {
						owner.onResult(entry, (JSONObject) result);
					} else {
						owner.onFailure(entry, new ElrefenError(305, "No answer for " + entry.key));
					}
				} catch (Exception e) {
					Logger.logErrorWithTrace(TAG, "Error handling the answer to " + entry.key, e);
				}
			}
		}
	}

	///////////////////////////////////////////////////////
	////////////////   SESSION              ///////////////
	///////////////////////////////////////////////////////

	/**
	 * Logs in with the stored e-mail and password hash. On success the session is stored and true
	 * is returned; otherwise the error is reported and false returned.
	 */
	public final boolean isConnected() {
		// Counted before sending, so the first login after a reset sends attempt 1.
		loginAttempts++;
		ResultBatch batch = new ResultBatch();
		batch.addEntry(new ResultEntry("login", params("email", ElrefenSession.getProfile().getEmail(),
				"password", ElrefenSession.getMd5Hash(), "attempt", Integer.valueOf(loginAttempts))));
		// Sent on the caller's thread with no session id, bypassing the queue and the worker. A
		// transport failure has already been reported by send.
		ApiResponse response = send(batch, null);
		if (response == null) {
			return false;
		}
		// Only the first result is read; an empty result list counts as a failed login.
		Object result = response.getResults().isEmpty() ? null : response.getResults().get(0);
		if (!(result instanceof JSONObject)) {
			reportError(result instanceof ElrefenError ? (ElrefenError) result : new ElrefenError(305, "Empty login answer"));
			return false;
		}
		JSONObject json = (JSONObject) result;
		TASession settings = ElrefenSession.getSettings();
		// A missing session_id leaves the session id null.
		settings.sessionId = json.optString("session_id", null);
		settings.userId = json.optLong("user_id");
		// Without api_server the current endpoint is stored as the API server.
		settings.apiServer = json.optString("api_server", endpoint());
		settings.uploadServer = json.optString("upload_server", "");
		settings.chatServer = json.optString("chat_server", "");
		settings.pushAvailable = json.optBoolean(ShareKeys.androidPushKey, false);
		settings.setUserName(json.optString("name", ""));
		settings.setUserEmail(json.optString("email", ""));
		settings.setToken(json.optString("token", ""));
		settings.twitterEnabled = json.optBoolean(ShareKeys.twitterKey, false);
		settings.showAccountMenu = json.optBoolean("account_menu", false);
		// The alert is optional. When present, a missing title, message or url becomes an empty
		// string.
		JSONObject alert = json.optJSONObject("alert");
		if (alert != null) {
			settings.setAlert(alert.optString("title"), alert.optString("message"), alert.optString("url"));
		}
		// Set only after every field above has been stored.
		settings.loggedIn = true;
		return true;
	}

	/** First login: my full profile and every friend */
	public final void getFriendsMinimalInfoAndFullProfile() {
		// Same call as loadStartupData(false): it always asks for the full profile.
		call("get_startup_data", params("full_profile", Boolean.TRUE));
	}

	public final void loadStartupData(boolean hasMyFullProfile) {
		// Asks for the full profile only when the caller does not already hold it; without one,
		// the answer handler skips storeMyProfile.
		call("get_startup_data", params("full_profile", Boolean.valueOf(!hasMyFullProfile)));
	}

	static void refreshFriends(ApiHelper helper) {
		// Up to 500 friends from offset 0 in a single call; the answer stores them and reports
		// their uids.
		helper.call("get_friends", params("offset", Integer.valueOf(0), "count", Integer.valueOf(500)));
	}

	public final void refreshNewFriendRequests() {
		// The answer replaces the pending-invite set and fills the notification photo albums
		// before the forwarder gets the list.
		call("get_notifications", new JSONObject());
	}

	public final void requestDisplayFeed() {
		// The answer goes to MigrationManager, not to the forwarder.
		call("get_client_settings", new JSONObject());
	}

	///////////////////////////////////////////////////////
	////////////////   PROFILES AND FEED    ///////////////
	///////////////////////////////////////////////////////

	public final void requestProfile(long uid) {
		// The answer is stored by storeProfile, which decides between my profile, a friend and
		// anyone else, and is then passed to fullProfileInfoReceived.
		call("get_profile", params("uid", Long.valueOf(uid)));
	}

	/**
	 * This and refreshProfile are plain aliases of requestProfile.
	 */
	public final void requestRefreshFriend(long uid) {
		requestProfile(uid);
	}

	public final void refreshProfile(long uid) {
		requestProfile(uid);
	}

	public final void requestAvatarIfMissing(long uid) {
		// Nothing is queued when the data manager already holds an avatar for the uid. The
		// get_user answer is only stored, with no forwarder call.
		if (!ElrefenDataManager.hasAvatar(uid)) {
			call("get_user", params("uid", Long.valueOf(uid)));
		}
	}

	public final void onProfileRequested(long uid) {
		requestAvatarIfMissing(uid);
	}

	public final void requestSearchFriend(long uid) {
		// Unlike requestAvatarIfMissing, asks for the user every time.
		call("get_user", params("uid", Long.valueOf(uid)));
	}

	public final void refreshFriendFeed() {
		// Both this and requestFeedPage always fetch the first page of 20.
		requestSetting(0, 20);
	}

	public final void requestFeedPage() {
		requestSetting(0, 20);
	}

	public final void requestFriendFeedPage(int page) {
		requestSetting(page, 20);
	}

	public final void requestSetting(int page, int count) {
		// The answer stores the friends with row order starting at page * count. Example: page 2
		// with count 20 gives rows ordered 40, 41 and on.
		call("get_friend_feed", params("page", Integer.valueOf(page), "count", Integer.valueOf(count)));
	}

	/** Sets my status, optionally also on Twitter */
	public final void requestFriendStatus(String status, boolean twitter) {
		// The Twitter flag is sent under ShareKeys.twitterKey. On failure the forwarder gets
		// profileSet(false) with an empty list.
		call("set_status", params("status", status, ShareKeys.twitterKey, Boolean.valueOf(twitter)));
	}

	/** Callers count pages of count posts (ProfilePostsMoreClickListener) */
	public final void requestWallPosts(long uid, int page, int count) {
		// Pages become offsets. Example: page 3 with count 10 asks from offset 30.
		call("get_wall", params("uid", Long.valueOf(uid), "offset", Integer.valueOf(page * count), "count",
				Integer.valueOf(count)));
	}

	/** Writes on the wall of id, or with an author, replies to post id on the author's wall */
	public final void requestSendMessage(long id, String text, long authorId) {
		// authorId -1 means a plain post on id's wall with reply_to -1. Otherwise the post goes to
		// authorId's wall as a reply to post id. Example: (7, "hi", -1) sends uid 7 and reply_to
		// -1; (55, "hi", 7) sends uid 7 and reply_to 55.
		call("post_wall", params("uid", Long.valueOf(authorId == -1 ? id : authorId), "body", text, "reply_to",
				Long.valueOf(authorId == -1 ? -1 : id)));
	}

	/** Callers count pages of count comments (LoadMoreStatusClickListener) */
	public final void requestPosts(long uid, long postId, int page, int count) {
		// Offset 0 marks the answer as a first page: profileWallCommentsReceived then gets true.
		call("get_status_comments", params("uid", Long.valueOf(uid), "post_id", Long.valueOf(postId),
				"offset", Integer.valueOf(page * count), "count", Integer.valueOf(count)));
	}

	public final void requestToggleLike(long uid, String postId) {
		// The answers to this call and to like_status both reach commentAdded, with the server's
		// liked flag and the post id that was sent.
		call("toggle_status_like", params("uid", Long.valueOf(uid), "post_id", postId));
	}

	public final void requestPostAction(long uid, String postId) {
		call("like_status", params("uid", Long.valueOf(uid), "post_id", postId));
	}

	public final void requestPostComment(long uid, String postId, int offset, int count) {
		// The answer turns has_more around: photoLikeUpdated gets true once no more likers are
		// left.
		call("get_comment_likers", params("uid", Long.valueOf(uid), "post_id", postId, "offset",
				Integer.valueOf(offset), "count", Integer.valueOf(count)));
	}

	public final void requestRemoveTag(long uid, String message) {
		// Sends a friend request to uid with a message; the answer reports only whether it was
		// sent.
		call("send_friend_request", params("uid", Long.valueOf(uid), "message", message));
	}

	public final void requestChatList() {
		// The answer's users are cached by toBundle before the forwarder hears about them.
		call("get_friend_suggestions", new JSONObject());
	}

	public final void requestChatHistory() {
		// The answer passes the raw items of its "keys" array on as a list.
		call("get_invite_list", new JSONObject());
	}

	public final void requestSettings(Bundle contacts) {
		// Each Bundle value is sent as its String.valueOf form under its own key, so a null value
		// becomes the text "null".
		JSONObject json = new JSONObject();
		for (Iterator it = contacts.keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			try {
				json.put(key, String.valueOf(contacts.get(key)));
			} catch (JSONException e) {
				Logger.logErrorWithTrace(TAG, "Bad contact", e);
			}
		}
		call("send_friend_requests", params("contacts", json));
	}

	public final void requestPhoneVouchers(List phones) {
		// The answer reports how many invitations were sent.
		call("send_invitations", params("phones", new JSONArray(phones)));
	}

	///////////////////////////////////////////////////////
	////////////////   PHOTOS               ///////////////
	///////////////////////////////////////////////////////

	public final void requestFriendsWall(long uid, int offset, int count) {
		// The answer adds new albums to uid's cached profile and updates the counts of albums it
		// already knows.
		call("get_albums", params("uid", Long.valueOf(uid), "offset", Integer.valueOf(offset), "count",
				Integer.valueOf(count)));
	}

	public final void requestPhotoWall(long uid, String albumId, int offset, int count) {
		// Sending uid makes the answer handler treat the result as a user's album and store the
		// photos in that user's profile.
		call("get_album_photos", params("uid", Long.valueOf(uid), "album", albumId, "offset",
				Integer.valueOf(offset), "count", Integer.valueOf(count)));
	}

	public final void requestAlbumPhotos(String albumId, int offset, int count) {
		// Without uid, the answer is stored under the session profile's album "PAGE_PHOTOS" plus
		// this album id.
		call("get_album_photos", params("album", albumId, "offset", Integer.valueOf(offset), "count",
				Integer.valueOf(count)));
	}

	public final void requestPhotoAlbum(String albumId) {
		// No offset or count; otherwise the same as requestAlbumPhotos. requestUserProfile below
		// sends the identical call.
		call("get_album_photos", params("album", albumId));
	}

	public final void requestUserProfile(String albumId) {
		call("get_album_photos", params("album", albumId));
	}

	/** Makes the photo my profile picture, centred on x, y */
	public final void requestSettingsChange(String photoId, int x, int y) {
		// The answer goes to updateAccountSetting with the server's updated flag.
		call("set_avatar", params("photo_id", photoId, "x", Integer.valueOf(x), "y", Integer.valueOf(y)));
	}

	public final void requestPhotoTags(String photoId) {
		// requestPhotoDetail and requestPhotoDetails send this same get_photo call. The answer
		// delivers the tags and also refreshes the photo's cached copy when its album is held.
		call("get_photo", params("photo_id", photoId));
	}

	public final void requestPhotoDetail(String photoId) {
		call("get_photo", params("photo_id", photoId));
	}

	public final void requestPhotoDetails(String photoId) {
		call("get_photo", params("photo_id", photoId));
	}

	/**
	 * photo_id is the first id, or null for an empty array. All ids go out in photo_ids together
	 * with the album, owner and single flag.
	 */
	public final void requestPhotoFeed(String[] photoIds, String albumId, long ownerUid, boolean single) {
		JSONArray ids = new JSONArray();
		for (int i = 0; i < photoIds.length; i++) {
			ids.put(photoIds[i]);
		}
		call("get_photo", params("photo_id", photoIds.length > 0 ? photoIds[0] : null, "photo_ids", ids,
				"album", albumId, "uid", Long.valueOf(ownerUid), "single", Boolean.valueOf(single)));
	}

	public final void requestPhotoDetailPage(String photoId, int page, int count) {
		// An answer for page 0 is reported as a first page.
		call("get_photo_comments", params("photo_id", photoId, "page", Integer.valueOf(page), "count",
				Integer.valueOf(count)));
	}

	public final void requestLike(long ownerUid, long photoId, String text) {
		// The answer carries the new comment as a post.
		call("add_photo_comment", params("uid", Long.valueOf(ownerUid), "photo_id", Long.valueOf(photoId),
				"body", text));
	}

	public final void requestAddFriend(long photoId) {
		// Sends like true; the answer reaches photoLikeAdded with the server's liked flag.
		call("like_photo", params("photo_id", Long.valueOf(photoId), "like", Boolean.TRUE));
	}

	public final void removeFriend(long photoId) {
		// Sends like false; photoLikeRemoved gets true when the server reports liked as false.
		call("like_photo", params("photo_id", Long.valueOf(photoId), "like", Boolean.FALSE));
	}

	public final void requestIgnoreFriend(long uid) {
		// A successful answer removes uid from the pending-invite set.
		call("ignore_friend_request", params("uid", Long.valueOf(uid)));
	}

	public final void requestPhotoLikers(String photoId) {
		call("get_photo_likers", params("photo_id", photoId));
	}

	public final void uploadPhotoData(String photoId, PhotoData data) {
		// The tagger sends new and moved tags as thumbnails, and removed tags (and the old places of moved ones) as images
		JSONArray tags = new JSONArray();
		// Each thumbnail becomes a {uid, x, y, name} object in tags, while each image adds only
		// its id to removed.
		List added = data.getThumbnails();
		for (int i = 0; i < added.size(); i++) {
			TagData tag = (TagData) added.get(i);
			tags.put(params("uid", Long.valueOf(tag.id), "x", Integer.valueOf(tag.x), "y", Integer.valueOf(tag.y),
					"name", tag.name));
		}
		JSONArray removed = new JSONArray();
		for (int i = 0; i < data.getImages().size(); i++) {
			removed.put(((TagData) data.getImages().get(i)).id);
		}
		call("set_photo_data", params("photo_id", photoId, "caption", data.getCaption(), "description",
				data.getDescription(), "tags", tags, "removed", removed));
	}

	public final void requestPostMessage(String photoId, String uid, String name) {
		// The answer reaches photoDataUpdated, as for set_photo_data and delete_photo_tag.
		call("tag_photo", params("photo_id", photoId, "uid", uid, "name", name));
	}

	public final void requestPhotoTagDelete(String tagId) {
		call("delete_photo_tag", params("tag_id", tagId));
	}

	public final void requestAvatarCrop(float latitude, float longitude, int offset, int count, boolean append) {
		// The floats are widened to doubles for the JSON; paging uses offset and count.
		call("get_nearby_places", params("lat", Double.valueOf(latitude), "lon", Double.valueOf(longitude),
				"offset", Integer.valueOf(offset), "count", Integer.valueOf(count)));
	}

	/** Asks which photos the uploaded images became (keys: the image urls the upload server gave) */
	public final void onContactList(List photoUrls) {
		// An empty list queues nothing.
		if (!photoUrls.isEmpty()) {
			call("get_upload_status", params("keys", new JSONArray(photoUrls)));
		}
	}

	public final void onMessagesReceived() {
		// Refreshes my own profile through get_profile.
		refreshProfile(ElrefenSession.getProfile().getUid());
	}

	///////////////////////////////////////////////////////
	////////////////   MESSAGES AND CHAT    ///////////////
	///////////////////////////////////////////////////////

	public final void requestMessageThreads(int page, int count, int mode) {
		// The answer carries the threads, a has_more flag and the page count.
		call("get_message_threads", params("page", Integer.valueOf(page), "count", Integer.valueOf(count),
				"mode", Integer.valueOf(mode)));
	}

	public final void requestMessages(String threadKey, int page) {
		// The answer reports the conversation as complete once has_more is false.
		call("get_messages", params("thread", threadKey, "page", Integer.valueOf(page)));
	}

	/** Replies in a thread (recipient -1) or writes to a user */
	public final void requestTagPhoto(String text, String threadKey, long recipient) {
		call("send_message", params("body", text, "thread", threadKey, "to", Long.valueOf(recipient)));
	}

	public final void requestEditPost(String threadKey, String text) {
		// Recipient -1 makes this a reply inside threadKey.
		call("send_message", params("body", text, "thread", threadKey, "to", Long.valueOf(-1)));
	}

	public final void requestChangePassword(String uid, String text) {
		// No thread: starts a message to uid, sent as the string it is given.
		call("send_message", params("body", text, "thread", null, "to", uid));
	}

	public final void requestUnreadCounts() {
		// Without uids the server counts every chat. The answer handler adds up the counts for the
		// total.
		call("get_chat_unread_counts", new JSONObject());
	}

	public final void requestUnreadConversations(List uids) {
		call("get_chat_unread_counts", params("uids", new JSONArray(uids)));
	}

	public final void requestChatMessages(String uid, int count, long since, boolean unreadOnly) {
		// since and unreadOnly are sent as given; the answer passes the raw messages array on as
		// text.
		call("get_chat_messages", params("uid", uid, "count", Integer.valueOf(count), "since",
				Long.valueOf(since), "unread_only", Boolean.valueOf(unreadOnly)));
	}

	public final void requestConversations() {
		call("get_chat_users", new JSONObject());
	}

	///////////////////////////////////////////////////////
	////////////////   PLACES AND EVENTS    ///////////////
	///////////////////////////////////////////////////////

	public final void requestNearbyPlaces(float latitude, float longitude) {
		// Same call key as requestAvatarCrop, but without paging.
		call("get_nearby_places", params("lat", Double.valueOf(latitude), "lon", Double.valueOf(longitude)));
	}

	/** latitude and longitude in millionths of a degree */
	public final void requestPlaceSearch(String query, int latitude, int longitude) {
		// Divides by one million. Example: 40416775 becomes 40.416775.
		call("search_places", params("query", query, "lat", Double.valueOf(latitude / 1e6), "lon",
				Double.valueOf(longitude / 1e6)));
	}

	public final void requestFriendDetails(String placeId) {
		call("get_place", params("place_id", placeId));
	}

	public final void requestPlaceCheckIn(String placeId, float latitude, float longitude) {
		// Checks in with coordinates; the overload below checks in with a message. Both answers
		// report the checked_in flag.
		call("check_in", params("place_id", placeId, "lat", Double.valueOf(latitude), "lon",
				Double.valueOf(longitude)));
	}

	public final void requestPlaceCheckIn(String placeId, String message) {
		call("check_in", params("place_id", placeId, "message", message));
	}

	public final void requestPhoneSetting(String couponKey, int index) {
		// The answer is parsed by toCoupon; the voucher call below uses toVoucher.
		call("get_coupon", params("coupon", couponKey, "index", Integer.valueOf(index)));
	}

	public final void requestAlbum(String voucherKey, int index) {
		call("get_voucher", params("voucher", voucherKey, "index", Integer.valueOf(index)));
	}

	public final void requestEventDetails(String eventId) {
		call("get_event", params("event_id", eventId));
	}

	/** Callers count pages of count comments (CommentEventRefreshClickListener) */
	public final void requestEventPhotos(String eventId, int page, int count) {
		// Page 0 sends offset 0, which the answer handler reports as false, because it tests
		// offset > 0.
		call("get_event_wall", params("event_id", eventId, "offset", Integer.valueOf(page * count), "count",
				Integer.valueOf(count)));
	}

	public final void requestStatusUpdate(String eventId, String text) {
		call("add_event_comment", params("event_id", eventId, "body", text));
	}

	public final void requestBirthdays(String since) {
		// since is passed unchanged. The answer mixes birthdays and public events, which toEvents
		// tells apart.
		call("get_birthdays", params("since", since));
	}

	///////////////////////////////////////////////////////
	////////////////   DEVICE, CONTACTS, PUSH  ////////////
	///////////////////////////////////////////////////////

	public final void requestLuids(String deviceId, List contacts) {
		// Sends the whole list as chunk 0 of 1.
		requestLuidsPage(deviceId, contacts, 0, 1);
	}

	public final void requestLuidsPage(String deviceId, List contacts, int chunk, int chunkCount) {
		// chunk is this piece and chunks is the total; a single piece goes out as 0 of 1.
		call("check_contacts", params("device_id", deviceId, "contacts", signatures(contacts), "chunk",
				Integer.valueOf(chunk), "chunks", Integer.valueOf(chunkCount)));
	}

	public final void requestTaggedPhoto(String deviceId, List contacts, String product, String manufacturer,
			String model) {
		call("update_contacts", params("device_id", deviceId, "contacts", signatures(contacts), "product",
				product, "manufacturer", manufacturer, "model", model));
	}

	public final void requestTaggedPhoto(String deviceId, PhoneBook phoneBook, String product,
			String manufacturer, String model) {
		// Copies the phone book's contacts into a list and delegates to the list overload.
		requestTaggedPhoto(deviceId, new ArrayList(phoneBook.getContacts()), product, manufacturer, model);
	}

	public final void registerDevice(String deviceId, PhoneBook phoneBook, String product, String manufacturer,
			String model) {
		// Sends only the phone book's signature, not its contacts.
		call("register_device", params("device_id", deviceId, "signature", phoneBook.getSignature(), "product",
				product, "manufacturer", manufacturer, "model", model));
	}

	public final void requestMarkRead(String deviceId, List contactSignatures) {
		call("get_phonebook_state", params("device_id", deviceId, "contacts", signatures(contactSignatures)));
	}

	public final void requestPostReply(String deviceId, String signature) {
		// The signature also travels in the entry's extras, so the answer handler can report the
		// value that was sent. A null signature is kept there as an empty string.
		Hashtable extras = new Hashtable();
		extras.put("signature", signature != null ? signature : "");
		call("set_phonebook_signature", params("device_id", deviceId, "signature", signature), extras);
	}

	public final void requestBlock(String registrationId, String type) {
		call("register_push", params("registration_id", registrationId, "type", type));
	}

	public final void requestUnblock(String registrationId) {
		call("unregister_push", params("registration_id", registrationId));
	}

	/** Contacts and contact signatures as {key, hash} objects; contacts also carry names, phones and e-mails */
	private static JSONArray signatures(List contacts) {
		// A null list gives an empty array.
		JSONArray array = new JSONArray();
		for (int i = 0; contacts != null && i < contacts.size(); i++) {
			Object item = contacts.get(i);
			JSONObject json = new JSONObject();
			try {
				if (item instanceof PhoneContact) {
					PhoneContact contact = (PhoneContact) item;
					json.put("key", contact.getFirstName());
					json.put("hash", contact.getHash());
					// The phone book keeps the contact id as first name and the display name as last name
					json.put("name", contact.getLastName());
					// Each phone and e-mail entry adds only its value.
					JSONArray phones = new JSONArray();
					for (Iterator it = contact.getPhoneNumbers().iterator(); it.hasNext();) {
						phones.put(((PhoneNumberEntry) it.next()).value);
					}
					json.put("phones", phones);
					JSONArray emails = new JSONArray();
					for (Iterator it = contact.getEmails().iterator(); it.hasNext();) {
						emails.put(((EmailEntry) it.next()).value);
					}
					json.put("emails", emails);
				} else if (item instanceof ContactSignature) {
					json.put("key", ((ContactSignature) item).name);
					json.put("hash", ((ContactSignature) item).hash);
				} else {
					// Any other item goes out as its string form, with no hash.
					json.put("key", String.valueOf(item));
				}
			} catch (JSONException e) {
				// A field that fails leaves a partial object, which is still added.
				Logger.logErrorWithTrace(TAG, "Bad contact", e);
			}
			array.put(json);
		}
		return array;
	}

	///////////////////////////////////////////////////////
	////////////////   ANSWERS              ///////////////
	///////////////////////////////////////////////////////

	private void onFailure(ResultEntry entry, ElrefenError error) {
		// Logged even when no forwarder is set.
		Logger.logError(TAG, entry.key + ": " + error);
		if (callback == null) {
			return;
		}
		// Calls whose screens wait for an outcome get an explicit false before the generic error.
		// Every other call only gets errorReceived.
		if (entry.key.equals("set_status")) {
			callback.profileSet(false, new Vector());
		} else if (entry.key.equals("post_wall")) {
			callback.postAdded(false, null);
		} else if (entry.key.equals("register_push")) {
			callback.updateServiceState(false);
		} else if (entry.key.equals("unregister_push")) {
			callback.updateServiceMode(false);
		} else if (entry.key.equals("send_message")) {
			callback.smsAdded(false, null);
		}
		callback.errorReceived(error);
	}

	private void onResult(ResultEntry entry, JSONObject json) throws JSONException {
		String key = entry.key;
		// The entry's own JSON. Handlers read the offsets, uids and ids that were sent from it
		// whenever the answer alone does not say which request it belongs to.
		JSONObject in = entry.json;
		// Without a forwarder nothing is parsed or stored.
		if (callback == null) {
			return;
		}
		if (key.equals("get_startup_data")) {
			// The profile is optional, because loadStartupData(true) does not ask for it.
			if (json.has("profile")) {
				storeMyProfile(json.getJSONObject("profile"));
			}
			// Startup friends are stored as page 0, starting at row order 0.
			storeFriends(json.optJSONArray("friends"), 0, 0);
			if (json.optBoolean(HasMoreKeys.hasMoreKey)) {
				// Only the first friends came with the startup data
				worker.execute(new RefreshFriendsTask(this));
			}
			// Called after the friends are stored, even while the rest are still being fetched.
			callback.onSystemReady();
		} else if (key.equals("get_friends")) {
			List friends = storeFriends(json.optJSONArray("friends"), in.optInt("offset"), in.optInt("offset"));
			Bundle bundle = new Bundle();
			// The uids of the stored friends, in answer order. A nonzero offset tells the receiver
			// that this is a later batch.
			long[] uids = new long[friends.size()];
			for (int i = 0; i < uids.length; i++) {
				uids[i] = ((FullProfile) friends.get(i)).getUid();
			}
			bundle.putLongArray("uids", uids);
			callback.friendListReceived(in.optInt("offset") > 0, bundle);
		} else if (key.equals("get_friend_feed")) {
			storeFriends(json.optJSONArray("friends"), in.optInt("page"), in.optInt("page") * in.optInt("count"));
			callback.friendFeedRefreshUpdated();
		} else if (key.equals("get_profile")) {
			FullProfile profile = storeProfile(json.getJSONObject("profile"));
			callback.fullProfileInfoReceived(profile);
		} else if (key.equals("get_user")) {
			// Only stored: profilePhotoReceived tells the screens that the user's albums and photos arrived
			storeProfile(json.getJSONObject("profile"));
		} else if (key.equals("set_status")) {
			// My status is stored as raw JSON array text ("[]" when missing) with the server's
			// time, or the local clock when the answer has none. It is then parsed into rich media
			// chunks for the screen.
			ContentValues values = new ContentValues();
			values.put("uid", Long.valueOf(ElrefenSession.getProfile().getUid()));
			JSONArray status = json.optJSONArray("status");
			values.put("status", status != null ? status.toString() : "[]");
			values.put("updated_at", Long.valueOf(json.optLong("updated_at", System.currentTimeMillis())));
			updateMyProfile(values);
			callback.profileSet(true, status != null ? RichMediaChunk.fromJsonArray(status) : new Vector());
		} else if (key.equals("get_wall")) {
			long uid = in.optLong("uid");
			// can post on this wall, posts, wall complete
			callback.wallReceived(uid, json.optBoolean("can_post"), toPosts(json.optJSONArray("posts")),
					!hasMore(json));
		} else if (key.equals("post_wall")) {
			callback.postAdded(true, toPost(json.getJSONObject("post")));
		} else if (key.equals("get_status_comments")) {
			// The comment list is a first page when the sent offset was 0.
			callback.profileWallCommentsReceived(in.optLong("uid"), in.optInt("offset") == 0,
					toPosts(json.optJSONArray("posts")), hasMore(json));
		} else if (key.equals("toggle_status_like") || key.equals("like_status")) {
			callback.commentAdded(json.optBoolean("liked"), in.optString("post_id"));
		} else if (key.equals("get_comment_likers")) {
			// has_more is turned around: true means the likers list is complete.
			callback.photoLikeUpdated(toProfiles(json.optJSONArray("users")), in.optString("post_id"), !hasMore(json));
		} else if (key.equals("send_friend_request")) {
			callback.invitePersonResponded(json.optBoolean("sent"));
		} else if (key.equals("ignore_friend_request")) {
			pendingInvites.remove(Long.valueOf(in.optLong("uid")));
		} else if (key.equals("get_friend_suggestions")) {
			// Caches each suggested user's profile and maps uid to contact phone.
			Bundle suggestions = toBundle(json.optJSONArray("users"));
			callback.friendSuggestionsReceived(true, suggestions);
			if (!suggestions.isEmpty()) {
				// Their profiles are cached now, so the screen can list them
				callback.inviteListRefreshRequested();
			}
		} else if (key.equals("get_invite_list")) {
			callback.inviteListReceived(true, toList(json.optJSONArray("keys")));
		} else if (key.equals("send_friend_requests")) {
			callback.friendRequestsSent(json.optInt("sent"));
		} else if (key.equals("send_invitations")) {
			callback.invitationsSent(json.optInt("sent"));
		} else if (key.equals("get_albums")) {
			// The profile from getFullProfile is updated in place. num_albums falls back to the
			// current count when absent.
			FullProfile profile = ElrefenDataManager.getFullProfile(in.optLong("uid"));
			profile.numAlbums = json.optInt("num_albums", profile.numAlbums);
			JSONObject albums = json.optJSONObject("albums");
			// "albums" is an object keyed by album id, and a missing object leaves the list
			// unchanged. A known id only gets its count updated, so its photos stay; a new id is
			// added, named by "name" or by its own id.
			for (Iterator it = albums != null ? albums.keys() : Collections.emptyIterator(); it.hasNext();) {
				String albumId = (String) it.next();
				JSONObject named = albums.getJSONObject(albumId);
				PhotoAlbum album = profile.findAlbum(albumId);
				if (album == null) {
					profile.albums.add(new PhotoAlbum(albumId, named.optString("name", albumId), named.optInt("count")));
				} else {
					album.size = named.optInt("count");
				}
			}
			// The album list is complete once has_more is false.
			profile.setAlbumsComplete(!hasMore(json));
			callback.moreAlbumsReceived(in.optLong("uid"), profile);
		} else if (key.equals("get_upload_status")) {
			// Per upload: the new photo id, "0" while processing or "-1" when it failed
			JSONArray keys = in.getJSONArray("keys");
			// A key missing from uploads, or a missing uploads object, is reported as "-1".
			JSONObject uploads = json.optJSONObject("uploads");
			for (int i = 0; i < keys.length(); i++) {
				callback.photoUploadResult(keys.getString(i),
						uploads != null ? uploads.optString(keys.getString(i), "-1") : "-1");
			}
		} else if (key.equals("set_avatar")) {
			callback.updateAccountSetting(Boolean.valueOf(json.optBoolean("updated")));
		} else if (key.equals("get_album_photos") && in.has("uid")) {
			// A user's album: its photos go into the owner's profile, which the album screens read
			FullProfile profile = ElrefenDataManager.getFullProfile(in.optLong("uid"));
			// When the album is not cached yet, its photos are skipped but the forwarder is still
			// told.
			PhotoAlbum album = profile.findAlbum(in.optString("album"));
			JSONArray photos = json.optJSONArray("photos");
			for (int i = 0; album != null && photos != null && i < photos.length(); i++) {
				Photo photo = toPhoto(photos.getJSONObject(i));
				// Photos already held under the same id are not added again, so fetching a page
				// twice does not duplicate them.
				if (album.findPhoto(photo.idPhoto) == null) {
					album.addPhoto(photo);
				}
			}
			if (album != null) {
				album.setAlbumComplete(!hasMore(json));
			}
			callback.profilePhotoReceived(profile.getUid(), profile);
		} else if (key.equals("get_album_photos")) {
			// A place's photos: the place page reads them from the session profile's album "PAGE_PHOTOS" + place id
			String albumId = "PAGE_PHOTOS" + in.optString("album");
			// Created and added to the session profile the first time this place's photos arrive.
			PhotoAlbum album = ElrefenSession.getProfile().findAlbum(albumId);
			if (album == null) {
				album = new PhotoAlbum(albumId, albumId, 0);
				ElrefenSession.getProfile().albums.add(album);
			}
			JSONArray photos = json.optJSONArray("photos");
			for (int i = 0; photos != null && i < photos.length(); i++) {
				Photo photo = toPhoto(photos.getJSONObject(i));
				if (album.findPhoto(photo.idPhoto) == null) {
					album.addPhoto(photo);
				}
			}
			album.setAlbumComplete(!hasMore(json));
			callback.pagePhotosUpdated();
		} else if (key.equals("get_photo")) {
			// The tags go to the screen first. The cached copy is replaced only when the owner's
			// album already holds a photo with that id.
			JSONObject photo = json.getJSONObject("photo");
			callback.photoTagsReceived(toPhotoData(photo));
			PhotoAlbum album = ElrefenDataManager.getFullProfile(photo.optLong("owner")).findAlbum(photo.optString("album"));
			int index = album != null ? album.indexOfPhoto(photo.optString("photo_id")) : -1;
			if (index != -1) {
				// The cached photo is brought up to date; the photo screen then enables its menu and bottom bar
				album.photos.set(index, toPhoto(photo));
				callback.photoDataUpdated(true);
			}
		} else if (key.equals("get_photo_comments")) {
			callback.photoWallReceived(in.optString("photo_id"), hasMore(json), toPosts(json.optJSONArray("posts")),
					in.optInt("page") == 0);
		} else if (key.equals("add_photo_comment")) {
			callback.photoWallPostAdded(true, toPost(json.getJSONObject("post")));
		} else if (key.equals("like_photo")) {
			// The id was sent as a long and is turned back into text for the callbacks.
			String photoId = String.valueOf(in.optLong("photo_id"));
			if (in.optBoolean("like")) {
				callback.photoLikeAdded(json.optBoolean("liked"), photoId);
			} else {
				callback.photoLikeRemoved(!json.optBoolean("liked"), photoId);
			}
		} else if (key.equals("get_photo_likers")) {
			callback.photoLikeReceived(toProfiles(json.optJSONArray("users")), in.optString("photo_id"), !hasMore(json));
		} else if (key.equals("set_photo_data") || key.equals("tag_photo") || key.equals("delete_photo_tag")) {
			callback.photoDataUpdated(json.optBoolean("updated"));
		} else if (key.equals("get_message_threads")) {
			// Passes the threads, has_more and the server's page count.
			callback.threadsReceived(toThreads(json.optJSONArray("threads")), hasMore(json), json.optInt("pages"));
		} else if (key.equals("get_messages")) {
			// The conversation takes replies; it is complete once no page is left
			callback.messagesReceived(toMessages(json.optJSONArray("messages")), true, !hasMore(json));
		} else if (key.equals("send_message")) {
			// The thread with the new message, for the conversation; the result, for the inbox and friends
			callback.messagesReceived(toMessages(json.optJSONArray("messages")), true, true);
			callback.smsAdded(true, json.optString("thread"));
		} else if (key.equals("get_chat_unread_counts")) {
			// Counts keyed by uid string; total is their sum. Example: {"5":2,"9":3} gives total
			// 5.
			Bundle counts = new Bundle();
			JSONObject map = json.optJSONObject("counts");
			int total = 0;
			if (map != null) {
				for (Iterator it = map.keys(); it.hasNext();) {
					String uid = (String) it.next();
					counts.putInt(uid, map.getInt(uid));
					total += map.getInt(uid);
				}
			}
			callback.chatUnreadCountsReceived(counts, total);
		} else if (key.equals("get_chat_messages")) {
			// Passed on as raw JSON text, "[]" when absent.
			callback.latestChatMessagesReceived(json.optJSONArray("messages") != null
					? json.getJSONArray("messages").toString() : "[]");
		} else if (key.equals("get_chat_users")) {
			callback.chatUserDataReceived(toProfiles(json.optJSONArray("users")));
		} else if (key.equals("get_nearby_places")) {
			callback.nearbyPlaceDataUpdated(toPlaces(json.optJSONArray("places")));
		} else if (key.equals("search_places")) {
			callback.searchPlaceDataUpdated(toPlaces(json.optJSONArray("places")));
		} else if (key.equals("get_place")) {
			callback.placeDataReceived(toPlace(json.getJSONObject("place")));
		} else if (key.equals("get_coupon")) {
			callback.couponReceived(toCoupon(json.getJSONObject("coupon")));
		} else if (key.equals("get_voucher")) {
			callback.voucherReceived(toVoucher(json.getJSONObject("voucher")));
		} else if (key.equals("check_in")) {
			callback.checkinResult(json.optBoolean("checked_in"));
		} else if (key.equals("get_event")) {
			callback.eventReceived(toEvent(json.getJSONObject("event")));
		} else if (key.equals("get_event_wall")) {
			callback.eventWallReceived(in.optString("event_id"), in.optInt("offset") > 0,
					toPosts(json.optJSONArray("posts")), hasMore(json));
		} else if (key.equals("add_event_comment")) {
			callback.eventWallPostAdded(true, toPost(json.getJSONObject("post")));
		} else if (key.equals("get_birthdays")) {
			callback.upcomingEventsReceived(toEvents(json.optJSONArray("events")));
		} else if (key.equals("get_notifications")) {
			ArrayList notifications = new ArrayList();
			// Cleared first, so the set holds only this poll's entries.
			pendingInvites.clear();
			JSONArray entries = json.optJSONArray("notifications");
			for (int i = 0; entries != null && i < entries.length(); i++) {
				// Entries that CacheKey cannot parse are left out of the list but still feed the
				// notification albums.
				CacheKey notification = CacheKey.fromJson(entries.getJSONObject(i));
				if (notification != null) {
					notifications.add(notification);
				}
				if (notification instanceof TimedEntry) {
					pendingInvites.add(Long.valueOf(((TimedEntry) notification).getTimestamp()));
				}
				toNotificationAlbum(entries.getJSONObject(i));
			}
			callback.notifyUserReceived(notifications);
		} else if (key.equals("get_client_settings")) {
			// Missing fields fall back to defaults: frequency 0, closeable true, the two flags
			// false and an empty extras object.
			MigrationManager.getInstance().onSettingsReceived(new MigrationSettings(json.optInt("freq"),
					json.optString("url_corporate", "http://corporate.example/es/la-nueva-app"),
					json.optBoolean("dialogCloseable", true), json.optBoolean("notificationsDisabled"),
					json.optBoolean("killClassic"), json.optJSONObject("extras") != null
							? json.getJSONObject("extras") : new JSONObject()));
		} else if (key.equals("check_contacts")) {
			// The answer's state and raw phones go to the forwarder.
			callback.checkAndDeleteContactsReceived(json.optString("state"), toList(json.optJSONArray("phones")));
		} else if (key.equals("update_contacts")) {
			callback.contactsUpdated(json.optBoolean("updated"));
		} else if (key.equals("register_device")) {
			callback.phoneBookResultReceived(json.optBoolean("registered"), json.optString("state"));
		} else if (key.equals("get_phonebook_state")) {
			callback.phoneBookStateReceived(json.optString("state"));
		} else if (key.equals("set_phonebook_signature")) {
			// Reports the signature stored in the extras when the call was queued.
			callback.phoneBookResultReceived(json.optBoolean("updated"), (String) entry.extras.get("signature"));
		} else if (key.equals("register_push")) {
			callback.updateServiceState(json.optBoolean("registered"));
		} else if (key.equals("unregister_push")) {
			callback.updateServiceMode(json.optBoolean("unregistered"));
		} else {
			// Unknown keys are only logged.
			Logger.logError(TAG, "No handler for the answer to " + key);
		}
	}

	///////////////////////////////////////////////////////
	////////////////   PARSING              ///////////////
	///////////////////////////////////////////////////////

	private static boolean hasMore(JSONObject json) {
		// A missing flag means no more pages.
		return json.optBoolean(HasMoreKeys.hasMoreKey, false);
	}

	/** User columns as they travel on the wire and stand in the provider's profiles and friends tables */
	private static ContentValues toValues(JSONObject user) {
		// uid is always put. Every other column is put only when the user object has it, so absent
		// fields add no column at all.
		ContentValues values = new ContentValues();
		values.put("uid", Long.valueOf(user.optLong("uid")));
		String[] texts = { "email", "name", "surname", "chatserver" };
		for (int i = 0; i < texts.length; i++) {
			if (user.has(texts[i])) {
				values.put(texts[i], user.optString(texts[i]));
			}
		}
		if (user.has("sex")) {
			values.put("sex", Integer.valueOf(user.optInt("sex")));
		}
		if (user.has("connected")) {
			values.put("connected", Integer.valueOf(user.optInt("connected")));
		}
		if (user.has("updated_at")) {
			values.put("updated_at", Long.valueOf(user.optLong("updated_at")));
		}
		if (user.has("status")) {
			JSONArray status = user.optJSONArray("status");
			// status is stored as JSON text; a value that is not an array becomes "[]".
			values.put("status", status != null ? status.toString() : "[]");
		}
		return values;
	}

	/** The provider columns plus the ones only the cached profile keeps */
	private static ContentValues toCacheValues(JSONObject user) {
		// Extra columns are added only when present, as in toValues.
		ContentValues values = toValues(user);
		if (user.has("canaddfriends")) {
			values.put("canaddfriends", Boolean.valueOf(user.optBoolean("canaddfriends")));
		}
		if (user.has("avatarUrl")) {
			values.put("avatarUrl", user.optString("avatarUrl"));
		}
		if (user.has("phone")) {
			values.put("phone", user.optString("phone"));
		}
		return values;
	}

	private static FullProfile toProfile(JSONObject user) {
		// Builds a new, uncached profile from the object.
		FullProfile profile = new FullProfile(user.optLong("uid"));
		profile.loadFromContentValues(toCacheValues(user));
		return loadProfileInfo(profile, user);
	}

	/** The profile fields the provider does not keep */
	private static FullProfile loadProfileInfo(FullProfile profile, JSONObject user) {
		// Fields absent from the object keep the profile's current values; city and province fall
		// back to them too.
		if (user.has("phone")) {
			profile.setPhone(user.optString("phone"));
		}
		profile.city = user.optString("city", profile.city);
		profile.province = user.optString("province", profile.province);
		if (user.has("hometown")) {
			profile.setHometown(user.optString("hometown"));
		}
		if (user.has("relationship")) {
			profile.setRelationship(user.optString("relationship"));
		}
		if (user.has("looking_for")) {
			profile.setLookingFor(user.optString("looking_for"));
		}
		if (user.has("visits")) {
			profile.setVisits(user.optInt("visits"));
		}
		if (user.has("can_post")) {
			profile.setCanPost(user.optBoolean("can_post"));
		}
		JSONArray phones = user.optJSONArray("phones");
		if (phones != null) {
			// A phones array replaces the whole list, while no array leaves it as it is.
			profile.phones.clear();
			for (int i = 0; i < phones.length(); i++) {
				JSONObject phone = phones.optJSONObject(i);
				profile.phones.add(new Phone(phone.optInt("type"), phone.optString("number"), phone.optBoolean("primary")));
			}
		}
		if (user.has("birthdate")) {
			// birthdate is read as epoch milliseconds.
			profile.birthdate = new GregorianCalendar();
			profile.birthdate.setTimeInMillis(user.optLong("birthdate"));
		}
		// My own profile never gets the friend flag set.
		if (user.has("is_friend") && profile.getUid() != ElrefenSession.getProfile().getUid()) {
			profile.setMyFriend(user.optBoolean("is_friend"));
		}
		return profile;
	}

	/** Stores my profile values and refreshes the widget; my profile's id is my uid, as its readers take it */
	private void updateMyProfile(ContentValues values) {
		// With a provider uri, the values go through the forwarder to be persisted. Otherwise they
		// are loaded straight into the session profile.
		if (ElrefenSession.getUri() != null) {
			callback.persistValues(values);
		} else {
			ElrefenSession.getProfile().loadFromContentValues(values);
		}
		ElrefenSession.getProfile().setId(ElrefenSession.getProfile().getUid());
	}

	private void storeMyProfile(JSONObject user) {
		updateMyProfile(toValues(user));
		// The fields outside the provider columns are loaded next, and the session profile is then
		// reported.
		callback.fullProfileInfoReceived(loadProfileInfo(ElrefenSession.getProfile(), user));
	}

	/** My own profile goes to the session profile, a friend's to the friends cache */
	private FullProfile storeProfile(JSONObject user) {
		// The avatar is saved first for anyone, including me, with -1 for each crop coordinate the
		// answer lacks.
		long uid = user.optLong("uid");
		if (user.has("avatarUrl")) {
			// The provider downloads the picture, cropped around x, y (percentages)
			ElrefenDataManager.saveAvatar(uid, user.optString("avatarUrl"), user.optInt("avatar_x", -1),
					user.optInt("avatar_y", -1));
		}
		// My own uid updates the session profile instead of any cache.
		if (uid == ElrefenSession.getProfile().getUid()) {
			updateMyProfile(toValues(user));
			return loadProfileInfo(ElrefenSession.getProfile(), user);
		}
		// A friend is updated in the friends cache and the cached object is returned. Anyone else
		// gets a new FullProfile that is not cached.
		if (user.optBoolean("is_friend")) {
			ElrefenDataManager.updateFriend(toCacheValues(user), uid);
			return loadProfileInfo(ElrefenDataManager.getFriendProfile(uid), user);
		}
		return toProfile(user);
	}

	/**
	 * Caches the friends, writes them to the provider (ordered from row first) and sets the friend
	 * list page.
	 */
	private static List storeFriends(JSONArray friends, int page, int first) throws JSONException {
		List profiles = new Vector();
		// A missing array counts as empty: the friend page is still set and the update time moved,
		// but nothing is inserted.
		if (friends == null) {
			friends = new JSONArray();
		}
		ContentValues[] rows = new ContentValues[friends.length()];
		long me = ElrefenSession.getProfile().getUid();
		for (int i = 0; i < friends.length(); i++) {
			JSONObject user = friends.getJSONObject(i);
			ElrefenDataManager.updateFriend(toCacheValues(user), user.optLong("uid"));
			profiles.add(ElrefenDataManager.getFriendProfile(user.optLong("uid")));
			rows[i] = toValues(user);
			rows[i].put("friendof_uid", Long.valueOf(me));
			// Row order is first plus the index. Example: first 40 gives 40, 41, 42 and on.
			rows[i].put("norder", Integer.valueOf(first + i));
			if (user.has("phone")) {
				rows[i].put("phone", user.optString("phone"));
			}
		}
		ElrefenDataManager.setFriends(profiles, page);
		ElrefenDataManager.setLastFriendsUpdate(System.currentTimeMillis());
		if (rows.length > 0) {
			ElrefenDataManager.bulkInsertFriends(rows);
		}
		return profiles;
	}

	private static Post toPost(JSONObject json) {
		// The wall and comment lists show message as the author's name and title as the text, and
		// take id as the author's uid (avatar, tap); the reply, comment and like calls send authorId
		// as the post
		Post post = new Post(json.optLong(WallPostKeys.authorKey),
				(json.optString(WallPostKeys.nameKey) + " " + json.optString(WallPostKeys.surnameKey)).trim(),
				json.optString(WallPostKeys.bodyKey), json.optLong(WallPostKeys.timeKey,
						json.optLong(CommentKeys.timestampKey)));
		// Fallback keys let one parser read both wall posts and comments: time falls back to the
		// comment timestamp, and the post id to the comment id.
		post.authorId = json.optLong(WallPostKeys.postIdKey, json.optLong(CommentKeys.idKey));
		// Type 1 is a status (comments and likes), others are wall posts and replies
		post.type = json.optInt("type");
		post.commentCount = json.optInt(WallPostKeys.numNewCommentsKey);
		post.liked = json.optBoolean("liked");
		// The wall shows a like count (privacy) on the posts marked hidden: those that carry one
		post.hidden = json.has("likes");
		// privacy is 0 when there is no likes field.
		post.privacy = json.optInt("likes");
		post.profiles.addAll(toProfiles(json.optJSONArray("likers")));
		post.hasLink = json.optBoolean("can_reply");
		// A reply quotes the post it answers
		post.hasFile = json.has("parent_body");
		post.fileName = json.optString("parent_body");
		JSONArray comments = json.optJSONArray("comments");
		// Comments are parsed recursively into the same Post shape.
		for (int i = 0; comments != null && i < comments.length(); i++) {
			post.comments.add(toPost(comments.optJSONObject(i)));
		}
		return post;
	}

	private static List toPosts(JSONArray array) {
		List posts = new Vector();
		for (int i = 0; array != null && i < array.length(); i++) {
			posts.add(toPost(array.optJSONObject(i)));
		}
		return posts;
	}

	private static List toMessages(JSONArray array) {
		List messages = new Vector();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			// Each message keeps only its sender, text and time.
			PrivateMessage message = new PrivateMessage();
			message.senderId = json.optLong(WallPostKeys.authorKey);
			message.text = json.optString(WallPostKeys.bodyKey);
			message.timestamp = json.optLong(WallPostKeys.timeKey);
			messages.add(message);
		}
		return messages;
	}

	private static Vector toProfiles(JSONArray array) {
		Vector profiles = new Vector();
		for (int i = 0; array != null && i < array.length(); i++) {
			profiles.add(toProfile(array.optJSONObject(i)));
		}
		return profiles;
	}

	private static Bundle toBundle(JSONArray users) {
		Bundle bundle = new Bundle();
		for (int i = 0; users != null && i < users.length(); i++) {
			JSONObject user = users.optJSONObject(i);
			// The screen takes the name from the cached profile and sends the request to the number
			ElrefenDataManager.getFullProfile(user.optLong("uid")).loadFromContentValues(toCacheValues(user));
			// Bundle keys are uid strings; values are the contact phone, empty when absent.
			bundle.putString(String.valueOf(user.optLong("uid")), user.optString("contact_phone"));
		}
		return bundle;
	}

	private static List toList(JSONArray array) {
		List list = new Vector();
		for (int i = 0; array != null && i < array.length(); i++) {
			// The items are kept as they are, with no conversion.
			list.add(array.opt(i));
		}
		return list;
	}

	private static List toThreads(JSONArray array) {
		List threads = new Vector();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			MessageThread thread = new MessageThread();
			// The screens open the thread by subject, show threadKey as the row's text and look the
			// avatar up by lastMessageTime (ThreadItemClickListener, MessageThreadAdapter)
			thread.subject = json.optString("thread");
			thread.threadKey = json.optString("subject");
			thread.firstName = json.optString("name");
			thread.lastName = json.optString("surname");
			thread.lastMessageTime = json.optLong("uid");
			// created_time and unread are read straight across.
			thread.createdTime = json.optLong("created_time");
			thread.unreadCount = json.optInt("unread");
			threads.add(thread);
		}
		return threads;
	}

	private static Photo toPhoto(JSONObject json) {
		// own fills three of the constructor's slots, and the url two of them.
		boolean own = json.optBoolean("own");
		Photo photo = new Photo(json.optString("photo_id"), json.optString("caption"), json.optString("url"),
				json.optString("url"), own, true, own, true, own, json.optBoolean("liked"), true, json.optInt("likes"));
		// Who commented on it, and who else likes it
		photo.comments = toProfiles(json.optJSONArray("comments"));
		photo.likers = toProfiles(json.optJSONArray("likers"));
		return photo;
	}

	/**
	 * A photo group (tag, photo_comment, photo_like) fills the album of my profile that
	 * NotificationsActivity shows for it: one photo per id, from the photos sent with the ids.
	 */
	private static void toNotificationAlbum(JSONObject entry) throws JSONException {
		String type = entry.getString("type");
		// Example: "photo_like" maps to "NOTIFICATIONLIKE"; any other type leaves the albums
		// untouched.
		String albumId = type.equals("tag") ? "NOTIFICATIONS" : type.equals("photo_comment") ? "NOTIFICATIONSCOMENTS"
				: type.equals("photo_like") ? "NOTIFICATIONLIKE" : null;
		if (albumId == null) {
			return;
		}
		FullProfile me = ElrefenDataManager.getProfileOrCreate(ElrefenSession.getProfile().getId());
		PhotoAlbum album = me.findAlbum(albumId);
		if (album == null) {
			album = new PhotoAlbum(albumId, albumId, 0);
			// New albums go into tempAlbums, not albums.
			me.tempAlbums.add(album);
		}
		// Each notification replaces the album's photos, so the last entry of a given type wins.
		album.photos.clear();
		JSONArray ids = entry.optJSONArray("ids");
		JSONObject photos = entry.optJSONObject("photos");
		for (int i = 0; ids != null && photos != null && i < ids.length(); i++) {
			// Ids without a photo object are skipped, so size counts only the photos actually
			// added.
			if (photos.has(ids.getString(i))) {
				album.addPhoto(toPhoto(photos.getJSONObject(ids.getString(i))));
			}
		}
		album.size = album.photos.size();
		album.setAlbumComplete(true);
	}

	private static PhotoData toPhotoData(JSONObject json) {
		PhotoData data = new PhotoData();
		data.setCaption(json.optString("caption"));
		// ViewPhotoActivity2 matches an answer to its photo by the description
		data.setDescription(json.optString("description", json.optString("photo_id")));
		// visible defaults to true.
		data.setVisible(json.optBoolean("visible", true));
		// The photo screens read the tags from the thumbnails (the profiles are the likers)
		JSONArray array = json.optJSONArray("tags");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject tag = array.optJSONObject(i);
			data.addThumbnail(tag.optLong("uid"), tag.optInt("x"), tag.optInt("y"), tag.optString("name"),
					tag.optBoolean("editable"));
		}
		return data;
	}

	private static PlaceData toPlace(JSONObject json) {
		PlaceData place = new PlaceData();
		place.setId(json.optString("id"));
		place.setName(json.optString("name"));
		place.setAddress(json.optString("address"));
		place.setCity(json.optString("city"));
		place.setCountry(json.optString("country"));
		// Missing coordinates and distance become 0.
		place.setLatitude((float) json.optDouble("lat", 0));
		place.setLongitude((float) json.optDouble("lon", 0));
		place.setDistance((float) json.optDouble("distance", 0));
		place.setCategoryId(json.optInt("category_id"));
		place.setCheckins(json.optInt("checkins"));
		place.setReviewCount(json.optInt("review_count"));
		place.setStatus(json.optInt("status"));
		// "open": the place holds vouchers of mine
		place.setOpen(json.optBoolean("open"));
		JSONArray coupons = json.optJSONArray("coupons");
		for (int i = 0; coupons != null && i < coupons.length(); i++) {
			place.getCoupons().add(toCoupon(coupons.optJSONObject(i)));
		}
		JSONArray vouchers = json.optJSONArray("vouchers");
		for (int i = 0; vouchers != null && i < vouchers.length(); i++) {
			place.getVouchers().add(toVoucher(vouchers.optJSONObject(i)));
		}
		JSONArray members = json.optJSONArray("members");
		for (int i = 0; members != null && i < members.length(); i++) {
			// The screen takes each name from the cached profile
			JSONObject member = members.optJSONObject(i);
			ElrefenDataManager.getFullProfile(member.optLong("uid")).loadFromContentValues(toCacheValues(member));
			place.getPlaceIds().add(Integer.valueOf(member.optInt("uid")));
		}
		return place;
	}

	private static Vector toPlaces(JSONArray array) {
		Vector places = new Vector();
		for (int i = 0; array != null && i < array.length(); i++) {
			places.add(toPlace(array.optJSONObject(i)));
		}
		return places;
	}

	private static Coupon toCoupon(JSONObject json) {
		Coupon coupon = new Coupon();
		coupon.setCode(json.optString("code"));
		coupon.setTitle(json.optString("title"));
		// The place page shows maxUses as the coupon's end, in seconds
		coupon.setMaxUses(json.optInt("end_time"));
		coupon.setUsesLeft(json.optInt("uses_left"));
		coupon.setStartDate(json.optString("start_date"));
		coupon.setEndDate(json.optString("end_date"));
		coupon.setImageUrl(json.optString("image_url"));
		return coupon;
	}

	private static Voucher toVoucher(JSONObject json) {
		Voucher voucher = new Voucher();
		voucher.setCode(json.optString("code"));
		// The place page and the voucher screen show quantity as the voucher's end, in seconds
		voucher.setQuantity(json.optInt("end_time"));
		voucher.setExpiryDate(json.optString("expiry_date"));
		if (json.optJSONObject("coupon") != null) {
			// Set only when "coupon" is an object.
			voucher.setCoupon(toCoupon(json.optJSONObject("coupon")));
		}
		return voucher;
	}

	/** Birthdays ("birthday" set) and public events */
	private static Vector toEvents(JSONArray array) {
		Vector events = new Vector();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject json = array.optJSONObject(i);
			Event event;
			// An event with a uid is read as a birthday; any other is a public event.
			if (json.has("uid")) {
				event = new BirthdayEvent(json.optLong("uid"), json.optString("name"), json.optInt("age"));
			} else {
				event = new PublicEvent(json.optString("event_id"), json.optString("title"), json.optInt("attending"));
			}
			// A missing time gives 0.
			event.setTime(json.optLong("time"));
			events.add(event);
		}
		return events;
	}

	private static FullEvent toEvent(JSONObject json) {
		// Copies the event fields straight across, with missing text as empty and missing numbers
		// as 0.
		FullEvent event = new FullEvent();
		event.setTitle(json.optString("title"));
		event.setLocation(json.optString("location"));
		event.setVenueName(json.optString("venue_name"));
		event.setCity(json.optString("city"));
		event.setStartTime(json.optLong("start_time"));
		event.setEndTime(json.optLong("end_time"));
		event.setSummary(json.optString("summary"));
		event.setAttendingCount(json.optInt("attending"));
		return event;
	}
}
