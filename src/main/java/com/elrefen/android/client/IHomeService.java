package com.elrefen.android.client;

import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.PhotoData;

import java.util.List;

/**
 * The home service.
 */
public interface IHomeService extends IInterface {

    List getNotificationList() throws RemoteException;

    void startSession() throws RemoteException;

    void stopSession() throws RemoteException;

    void pauseUpdates() throws RemoteException;

    void resumeUpdates() throws RemoteException;

    boolean isUploading() throws RemoteException;

    int getConnectionState() throws RemoteException;

    void updateLocation(float latitude, float longitude) throws RemoteException;

    /**
     * offset and count page through results; forceRefresh asks for a reload rather than earlier
     * results.
     */
    void searchNearbyPlaces(float latitude, float longitude, int offset, int count, boolean forceRefresh)
            throws RemoteException;

    void setUnreadCount(int count) throws RemoteException;

    /**
     * Feed entries are requested in pages of count starting at offset.
     */
    void loadHomeFeed(int offset, int count) throws RemoteException;

    void loadEvents(int type, int offset, int count) throws RemoteException;

    void sendInvitation(int type, String address) throws RemoteException;

    void loadProfile(long userId) throws RemoteException;

    void loadWall(long userId, int offset, int count) throws RemoteException;

    void loadPhotoComments(long ownerId, long photoId, int offset, int count) throws RemoteException;

    void postPhotoComment(long ownerId, long photoId, String text) throws RemoteException;

    void postWallMessage(long userId, String text) throws RemoteException;

    void loadAlbumPhotos(long userId, String albumId, int offset, int count) throws RemoteException;

    void replyToWallMessage(long userId, String text, long messageId) throws RemoteException;

    void uploadPhoto(Uri uri) throws RemoteException;

    void saveSettings(Bundle settings) throws RemoteException;

    /** Registers a callback to this binderface. */
    void registerCallback(IElrefenServiceCallback callback) throws RemoteException;

    void setStatus(String status) throws RemoteException;

    void checkIn(String placeId, float latitude, float longitude) throws RemoteException;

    void loadThread(String threadId, int offset) throws RemoteException;

    void loadThreadMessages(String threadId, int offset, int count) throws RemoteException;

    /**
     * older selects whether messages before or after since are loaded.
     */
    void loadChatHistory(String contactId, int count, long since, boolean older) throws RemoteException;

    void sendChatMessage(String contactId, long timestamp, String text) throws RemoteException;

    void uploadPhotoData(String albumId, PhotoData photo) throws RemoteException;

    void login(String user, String password) throws RemoteException;

    void sendMessage(String subject, String body, long recipientId) throws RemoteException;

    void tagPhoto(String photoId, String tagId, String text) throws RemoteException;

    void setPreference(String key, boolean value) throws RemoteException;

    void acceptRequests(List requests) throws RemoteException;

    void loadProfiles(List userIds, int offset, int count) throws RemoteException;

    void setOnline(boolean online) throws RemoteException;

    /**
     * newThread chooses between starting a thread and replying in threadId.
     */
    void sendMessageToMany(String[] recipients, String body, long threadId, boolean newThread)
            throws RemoteException;

    void loadAlbums(long userId, int offset, int count) throws RemoteException;

    void deleteWallPost(long userId, String postId) throws RemoteException;

    void loadPhotoTags(long userId, String photoId, int offset, int count) throws RemoteException;

    void restoreState(Bundle state) throws RemoteException;

    /** Unregisters a callback to this binderface. */
    void unregisterCallback(IElrefenServiceCallback callback) throws RemoteException;

    void loadEvent(String eventId, int offset) throws RemoteException;

    void loadEventGuests(String eventId, int offset, int count) throws RemoteException;

    void replyToThread(String threadId, String text) throws RemoteException;

    void rejectRequests(List requests) throws RemoteException;

    boolean isConnected() throws RemoteException;

    boolean isFriend(long userId) throws RemoteException;

    boolean isCached(String key) throws RemoteException;

    void addFriend(long userId) throws RemoteException;

    void sendFriendRequest(long userId, String message) throws RemoteException;

    void deleteThread(String threadId) throws RemoteException;

    void loadPage(String pageId, int offset) throws RemoteException;

    void loadPageMembers(String pageId, int offset, int count) throws RemoteException;

    boolean isLoggedIn() throws RemoteException;

    void removeFriend(long userId) throws RemoteException;

    void markThreadRead(String threadId) throws RemoteException;

    void loadPlaceVisitors(String placeId, int offset, int count) throws RemoteException;

    boolean isSyncing() throws RemoteException;

    void logout() throws RemoteException;

    void blockUser(long userId) throws RemoteException;

    void deletePhoto(String photoId) throws RemoteException;

    void loadSearchResults(String query, int offset, int count) throws RemoteException;

    void syncContacts() throws RemoteException;

    void loadFriendsOf(long userId) throws RemoteException;

    void search(String query) throws RemoteException;

    FullProfile getProfile(long userId) throws RemoteException;

    void clearCache() throws RemoteException;

    void deleteAlbum(String albumId) throws RemoteException;

    void refreshAll() throws RemoteException;

    void ignoreRequest(long userId) throws RemoteException;

    boolean hasAlbum(String albumId) throws RemoteException;

    Bundle getItemData(String key) throws RemoteException;

    void cancelRequests() throws RemoteException;

    void connectChat() throws RemoteException;

    void joinEvent(String eventId) throws RemoteException;

    void disconnectChat() throws RemoteException;

    void leaveEvent(String eventId) throws RemoteException;

    long getLastUpdateTime() throws RemoteException;

    void joinPage(String pageId) throws RemoteException;

    List getFriendList() throws RemoteException;

    void leavePage(String pageId) throws RemoteException;

    Bundle getSettings() throws RemoteException;

    void setChatStatus(String status) throws RemoteException;

    int getUnreadCount() throws RemoteException;

    void openChat(String contactId) throws RemoteException;

    Bundle getSessionInfo() throws RemoteException;

    void closeChat(String contactId) throws RemoteException;

    void setLanguage(String language) throws RemoteException;

    boolean isChatConnected() throws RemoteException;

    void retryUploads() throws RemoteException;

    void cancelUpload(String uploadId) throws RemoteException;

    void loadInbox() throws RemoteException;

    void loadSentMessages() throws RemoteException;

    boolean isChatEnabled() throws RemoteException;

    boolean hasNewMessages() throws RemoteException;

    void markNotificationsRead() throws RemoteException;

    void clearNotifications() throws RemoteException;

    List getChatContacts() throws RemoteException;

    List getOnlineFriends() throws RemoteException;
}
