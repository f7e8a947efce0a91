/*
 * Declares the calls a client makes on the home service across a Binder interface, and every
 * method declares RemoteException. Methods with default bodies either pass their arguments to one
 * or more of the positional-parameter methods in the final block, sometimes reordering, converting
 * or fixing them, or throw RemoteException without calling the service. Methods without a body,
 * including some outside the final block such as uploadPhoto, isFriend and getProfile, must be
 * written by every implementation, along with asBinder from IInterface.
 */
package com.elrefen.android.client;

import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.elrefen.android.client.data.ContactSignature;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.PhotoData;

import java.util.List;

/**
 * The home service.
 * <p>
 * ElrefenServiceStub's transactions (declared at the end) are the wire contract. The older names
 * above send the transaction that reaches the same target; those that no transaction reaches throw.
 */
public interface IHomeService extends IInterface {

    /**
     * The throwing defaults use RemoteException, the checked type every method here declares, so a
     * caller's existing catch block handles them like a failed call; the message names the method.
     */
    default List getNotificationList() throws RemoteException {
        throw new RemoteException("no transaction reaches getNotificationList");
    }

    /**
     * Forwards to savePreferences, which takes no arguments.
     */
    default void startSession() throws RemoteException {
        savePreferences();
    }

    default void resumeUpdates() throws RemoteException {
        throw new RemoteException("no transaction reaches resumeUpdates");
    }

    default boolean isUploading() throws RemoteException {
        throw new RemoteException("no transaction reaches isUploading");
    }

    /**
     * The count goes unchanged to loadFeedPage's single int.
     */
    default void setUnreadCount(int count) throws RemoteException {
        loadFeedPage(count);
    }

    /**
     * All three ints go to loadMessageThreads in the same order.
     */
    default void loadEvents(int type, int offset, int count) throws RemoteException {
        loadMessageThreads(type, offset, count);
    }

    /**
     * type and address go to setChatPresence's int and string in order.
     */
    default void sendInvitation(int type, String address) throws RemoteException {
        setChatPresence(type, address);
    }

    /**
     * Both ids and both paging ints go to loadStatusComments in order.
     */
    default void loadPhotoComments(long ownerId, long photoId, int offset, int count) throws RemoteException {
        loadStatusComments(ownerId, photoId, offset, count);
    }

    default void postWallMessage(long userId, String text) throws RemoteException {
        // -1 fills the third long, the slot that a reply uses for the user id.
        postOnWall(userId, text, -1);
    }

    /**
     * messageId goes first, so the first long of postOnWall holds a user id for a plain post and a
     * post id for a reply.
     */
    default void replyToWallMessage(long userId, String text, long messageId) throws RemoteException {
        // The transaction takes a reply as (post, text, user), as ProfileActivity sends it
        postOnWall(messageId, text, userId);
    }

    /**
     * Has no default body and is not in the final block, so each implementation supplies its own;
     * the same holds for the other methods without a body above that block.
     */
    void uploadPhoto(Uri uri) throws RemoteException;

    default void saveSettings(Bundle settings) throws RemoteException {
        throw new RemoteException("no transaction reaches saveSettings");
    }

    /** Registers a callback to this binderface. */
    void registerCallback(IElrefenServiceCallback callback) throws RemoteException;

    default void setStatus(String status) throws RemoteException {
        throw new RemoteException("no transaction reaches setStatus");
    }

    /** The int transaction carries the position in millionths of a degree. */
    default void requestPlaceSearch(String query, float latitude, float longitude) throws RemoteException {
        // The int cast cuts off toward zero: a latitude of 12.5 gives 12500000 and -0.5 gives
        // -500000. Values within ±180 degrees fit well inside the int range, though float
        // precision can change the last digits.
        searchPlaces(query, (int) (latitude * 1e6), (int) (longitude * 1e6));
    }

    default void loadThreadMessages(String threadId, int offset, int count) throws RemoteException {
        throw new RemoteException("no transaction reaches loadThreadMessages");
    }

    default void login(String user, String password) throws RemoteException {
        // Makes three calls in order: email, then password, then login(). The booleans from
        // setPassword and login() are dropped, and if one call throws, the later calls are not
        // made.
        setLoginEmail(user);
        setPassword(password);
        login();
    }

    default void setPreference(String key, boolean value) throws RemoteException {
        // key and value go unchanged to postStatus's string and boolean.
        postStatus(key, value);
    }

    default void acceptRequests(List requests) throws RemoteException {
        throw new RemoteException("no transaction reaches acceptRequests");
    }

    default void loadProfiles(List userIds, int offset, int count) throws RemoteException {
        throw new RemoteException("no transaction reaches loadProfiles");
    }

    default void setOnline(boolean online) throws RemoteException {
        // The flag goes straight to setNueDisplayed.
        setNueDisplayed(online);
    }

    default void sendMessageToMany(String[] recipients, String body, long threadId, boolean newThread)
            throws RemoteException {
        // All four arguments, including the recipients array, go to loadPhotos in order.
        loadPhotos(recipients, body, threadId, newThread);
    }

    default void deleteWallPost(long userId, String postId) throws RemoteException {
        throw new RemoteException("no transaction reaches deleteWallPost");
    }

    default void loadPhotoTags(long userId, String photoId, int offset, int count) throws RemoteException {
        throw new RemoteException("no transaction reaches loadPhotoTags");
    }

    default void restoreState(Bundle state) throws RemoteException {
        throw new RemoteException("no transaction reaches restoreState");
    }

    /** Unregisters a callback to this binderface. */
    void unregisterCallback(IElrefenServiceCallback callback) throws RemoteException;

    default void loadEvent(String eventId, int offset) throws RemoteException {
        throw new RemoteException("no transaction reaches loadEvent");
    }

    default void loadEventGuests(String eventId, int offset, int count) throws RemoteException {
        throw new RemoteException("no transaction reaches loadEventGuests");
    }

    default void replyToThread(String threadId, String text) throws RemoteException {
        throw new RemoteException("no transaction reaches replyToThread");
    }

    default void rejectRequests(List requests) throws RemoteException {
        throw new RemoteException("no transaction reaches rejectRequests");
    }

    boolean isLoginBlocked() throws RemoteException;

    boolean isFriend(long userId) throws RemoteException;

    default boolean isCached(String key) throws RemoteException {
        throw new RemoteException("no transaction reaches isCached");
    }

    default void addFriend(long userId) throws RemoteException {
        // The second string of sendFriendRequest is sent as null.
        sendFriendRequest(userId, null);
    }

    default void deleteThread(String threadId) throws RemoteException {
        throw new RemoteException("no transaction reaches deleteThread");
    }

    default void loadPage(String pageId, int offset) throws RemoteException {
        throw new RemoteException("no transaction reaches loadPage");
    }

    default void loadPageMembers(String pageId, int offset, int count) throws RemoteException {
        throw new RemoteException("no transaction reaches loadPageMembers");
    }

    boolean isSyncAborted() throws RemoteException;

    void removeFriend(long userId) throws RemoteException;

    default void markThreadRead(String threadId) throws RemoteException {
        throw new RemoteException("no transaction reaches markThreadRead");
    }

    default void loadPlaceVisitors(String placeId, int offset, int count) throws RemoteException {
        throw new RemoteException("no transaction reaches loadPlaceVisitors");
    }

    default boolean isSyncing() throws RemoteException {
        throw new RemoteException("no transaction reaches isSyncing");
    }

    void reloadNotifications() throws RemoteException;

    default void blockUser(long userId) throws RemoteException {
        throw new RemoteException("no transaction reaches blockUser");
    }

    default void deletePhoto(String photoId) throws RemoteException {
        throw new RemoteException("no transaction reaches deletePhoto");
    }

    default void loadSearchResults(String query, int offset, int count) throws RemoteException {
        throw new RemoteException("no transaction reaches loadSearchResults");
    }

    default void syncContacts() throws RemoteException {
        throw new RemoteException("no transaction reaches syncContacts");
    }

    default void loadFriendsOf(long userId) throws RemoteException {
        throw new RemoteException("no transaction reaches loadFriendsOf");
    }

    default void search(String query) throws RemoteException {
        throw new RemoteException("no transaction reaches search");
    }

    FullProfile getProfile(long userId) throws RemoteException;

    void clearCache() throws RemoteException;

    void loadPhotoLikers(String albumId) throws RemoteException;

    default void ignoreRequest(long userId) throws RemoteException {
        throw new RemoteException("no transaction reaches ignoreRequest");
    }

    default boolean hasAlbum(String albumId) throws RemoteException {
        throw new RemoteException("no transaction reaches hasAlbum");
    }

    default Bundle getItemData(String key) throws RemoteException {
        // Returns the Bundle from openConversation for the same key, unchanged.
        return openConversation(key);
    }

    default void cancelRequests() throws RemoteException {
        throw new RemoteException("no transaction reaches cancelRequests");
    }

    default void joinEvent(String eventId) throws RemoteException {
        throw new RemoteException("no transaction reaches joinEvent");
    }

    default void leaveEvent(String eventId) throws RemoteException {
        throw new RemoteException("no transaction reaches leaveEvent");
    }

    default long getLastUpdateTime() throws RemoteException {
        // Returns whatever getMyUid returns.
        return getMyUid();
    }

    default void joinPage(String pageId) throws RemoteException {
        throw new RemoteException("no transaction reaches joinPage");
    }

    default List getFriendList() throws RemoteException {
        // Returns the list from getFriends as it is.
        return getFriends();
    }

    default void leavePage(String pageId) throws RemoteException {
        throw new RemoteException("no transaction reaches leavePage");
    }

    default Bundle getSettings() throws RemoteException {
        throw new RemoteException("no transaction reaches getSettings");
    }

    default void setChatStatus(String status) throws RemoteException {
        throw new RemoteException("no transaction reaches setChatStatus");
    }

    int getOngoingConversationCount() throws RemoteException;

    default void openChat(String contactId) throws RemoteException {
        throw new RemoteException("no transaction reaches openChat");
    }

    default Bundle getSessionInfo() throws RemoteException {
        throw new RemoteException("no transaction reaches getSessionInfo");
    }

    default void setLanguage(String language) throws RemoteException {
        throw new RemoteException("no transaction reaches setLanguage");
    }

    default void retryUploads() throws RemoteException {
        throw new RemoteException("no transaction reaches retryUploads");
    }

    default void cancelUpload(String uploadId) throws RemoteException {
        throw new RemoteException("no transaction reaches cancelUpload");
    }

    default void loadInbox() throws RemoteException {
        throw new RemoteException("no transaction reaches loadInbox");
    }

    default void loadSentMessages() throws RemoteException {
        throw new RemoteException("no transaction reaches loadSentMessages");
    }

    default boolean isChatEnabled() throws RemoteException {
        throw new RemoteException("no transaction reaches isChatEnabled");
    }

    default boolean hasNewMessages() throws RemoteException {
        throw new RemoteException("no transaction reaches hasNewMessages");
    }

    default void markNotificationsRead() throws RemoteException {
        throw new RemoteException("no transaction reaches markNotificationsRead");
    }

    void clearNotifications() throws RemoteException;

    default List getChatContacts() throws RemoteException {
        // Returns the list from getOnlineFriends as it is.
        return getOnlineFriends();
    }

    // Transactions of ElrefenServiceStub (the wire contract), in code order.
    int getConnectionState() throws RemoteException;

    /**
     * First call made by login(String, String).
     */
    void setLoginEmail(String p1) throws RemoteException;

    /**
     * Second step of login(String, String), which ignores this result.
     */
    boolean setPassword(String p1) throws RemoteException;

    /**
     * Last step of login(String, String), which drops this result, so a caller that needs it must
     * call this directly.
     */
    boolean login() throws RemoteException;

    void stopSession() throws RemoteException;

    void pauseUpdates() throws RemoteException;

    void stopLater() throws RemoteException;

    void refreshAll() throws RemoteException;

    /**
     * setUnreadCount forwards its count here.
     */
    void loadFeedPage(int p1) throws RemoteException;

    /**
     * setPreference forwards its key and value here.
     */
    void postStatus(String p1, boolean p2) throws RemoteException;

    void uploadPhotoData(String p1, PhotoData p2) throws RemoteException;

    void loadWall(long p1, int p2, int p3) throws RemoteException;

    void loadUser(long p1) throws RemoteException;

    void loadAlbums(long p1, int p2, int p3) throws RemoteException;

    void loadAlbumPhotos(long p1, String p2, int p3, int p4) throws RemoteException;

    /**
     * The first long holds a user id for a plain post or a post id for a reply; the third holds -1
     * or the user id, as the defaults above pass them.
     */
    void postOnWall(long p1, String p2, long p3) throws RemoteException;

    void sendChatMessage(String p1, long p2, String p3) throws RemoteException;

    void setProperty(String p1, String p2) throws RemoteException;

    void removeTag(String p1) throws RemoteException;

    void likeStatus(long p1, String p2) throws RemoteException;

    /**
     * addFriend passes null as the second argument.
     */
    void sendFriendRequest(long p1, String p2) throws RemoteException;

    void loadPhotoCommentPage(String p1, int p2, int p3) throws RemoteException;

    void loadCommentLikers(long p1, String p2, int p3, int p4) throws RemoteException;

    void openAlbum(String p1) throws RemoteException;

    void postPhotoComment(long p1, long p2, String p3) throws RemoteException;

    void loadVoucher(String p1, int p2) throws RemoteException;

    void resetState() throws RemoteException;

    void loadEventDetails(String p1) throws RemoteException;

    void lookupUser(String p1) throws RemoteException;

    void loadPagePhotos(String p1, int p2, int p3) throws RemoteException;

    /**
     * loadPhotoComments forwards all four arguments here.
     */
    void loadStatusComments(long p1, long p2, int p3, int p4) throws RemoteException;

    void loadEventWall(String p1, int p2, int p3) throws RemoteException;

    /**
     * loadEvents forwards all three ints here.
     */
    void loadMessageThreads(int p1, int p2, int p3) throws RemoteException;

    void loadThread(String p1, int p2) throws RemoteException;

    void sendMessage(String p1, String p2, long p3) throws RemoteException;

    void likePhoto(long p1) throws RemoteException;

    void unlikePhoto(long p1) throws RemoteException;

    void loadProfile(long p1) throws RemoteException;

    /**
     * getLastUpdateTime also returns this value.
     */
    long getMyUid() throws RemoteException;

    /**
     * getChatContacts returns this list.
     */
    List getOnlineFriends() throws RemoteException;

    boolean isContactOnline(String p1) throws RemoteException;

    Bundle getConversations() throws RemoteException;

    Bundle getContactPreviews() throws RemoteException;

    /**
     * getItemData forwards its key here and returns the result.
     */
    Bundle openConversation(String p1) throws RemoteException;

    void closeChat(String p1) throws RemoteException;

    /**
     * sendInvitation forwards here.
     */
    void setChatPresence(int p1, String p2) throws RemoteException;

    void sendXmppMessage(Bundle p1) throws RemoteException;

    boolean isChatConnected() throws RemoteException;

    void connectChat() throws RemoteException;

    void disconnectChat() throws RemoteException;

    void sendChatStatusTo(String p1) throws RemoteException;

    void loadChatUnreadCounts() throws RemoteException;

    void queueItems(List<String> p1) throws RemoteException;

    void loadChatHistory(String p1, int p2, long p3, boolean p4) throws RemoteException;

    /**
     * sendMessageToMany forwards its recipients, body, thread id and flag here.
     */
    void loadPhotos(String[] p1, String p2, long p3, boolean p4) throws RemoteException;

    void acceptFriend(long p1) throws RemoteException;

    boolean isWorking() throws RemoteException;

    void saveImageToGallery(String p1) throws RemoteException;

    boolean isNueDisplayed() throws RemoteException;

    /**
     * setOnline forwards its flag here.
     */
    void setNueDisplayed(boolean p1) throws RemoteException;

    /**
     * startSession forwards here.
     */
    void savePreferences() throws RemoteException;

    void updateWidget() throws RemoteException;

    void updateLocation(float p1, float p2) throws RemoteException;

    void postEventComment(String p1, String p2) throws RemoteException;

    void checkIn(String p1, float p2, float p3) throws RemoteException;

    void fetchPhotoTags(String p1) throws RemoteException;

    /**
     * requestPlaceSearch converts degrees to millionths of a degree before calling this.
     */
    void searchPlaces(String p1, int p2, int p3) throws RemoteException;

    void selectItem(String p1) throws RemoteException;

    /**
     * getFriendList returns this list.
     */
    List getFriends() throws RemoteException;

    List getFriendsAndMe() throws RemoteException;

    List getPendingRequests() throws RemoteException;

    void refreshProfile(long p1) throws RemoteException;

    void loadCoupon(String p1, int p2) throws RemoteException;

    void toggleStatusLike(long p1, String p2) throws RemoteException;

    void setAvatar(String p1, int p2, int p3) throws RemoteException;

    void loadPlace(String p1) throws RemoteException;

    void deletePhotoTag(String p1) throws RemoteException;

    void searchNearbyPlaces(float p1, float p2, int p3, int p4, boolean p5) throws RemoteException;

    void tagPhoto(String p1, String p2, String p3) throws RemoteException;

    void loadAgenda(String p1) throws RemoteException;

    void loadHomeFeed(int p1, int p2) throws RemoteException;

    void lockItem(String p1) throws RemoteException;

    void queueRange(List<ContactSignature> p1, int p2, int p3) throws RemoteException;

    void loadFriendSuggestions() throws RemoteException;

    void loadInviteList() throws RemoteException;

    void loadChatUsers() throws RemoteException;

    void sendFriendRequests(Bundle p1) throws RemoteException;

    void sendInvitations(List<String> p1) throws RemoteException;

    boolean isDataStoreReady() throws RemoteException;

    void checkinPlace(String p1, String p2) throws RemoteException;
}
