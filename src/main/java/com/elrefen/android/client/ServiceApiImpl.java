/*
 * Implements the service interface declared by ElrefenServiceStub for the ElrefenService that
 * creates it, by forwarding each call. Most methods hand their arguments unchanged to one request
 * method on the service's apiHelper; chat calls go to chatService, lifecycle calls to the service
 * itself, and session or stored-data queries to the static ElrefenSession and ElrefenDataManager.
 * Objects that cross the interface travel as Bundle, rebuilt with ChatMessage.fromBundle on the
 * way in and packed with toBundle-style helpers on the way out. Read each method by the call it
 * makes, since its effect is the target's, whatever the method is called.
 */
package com.elrefen.android.client;

import android.net.Uri;
import android.os.Bundle;

import com.elrefen.android.client.chat.data.ChatMessage;
import com.elrefen.android.client.chat.data.Conversation;
import com.elrefen.android.client.chat.log.ChatLog;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.PhotoData;
import com.elrefen.crypto.PhoneHasher;

import java.util.List;

/**
 * Keeps no state of its own besides service, whose apiHelper, chatService, handler, workerThread
 * and serviceState fields are read afresh on every call rather than captured at construction.
 */
final class ServiceApiImpl extends ElrefenServiceStub {
    final ElrefenService service;

    ServiceApiImpl(final ElrefenService paramElrefenService) {
        super();
        this.service = paramElrefenService;
    }

    public final void acceptFriend(final long paramLong) {
        this.service.apiHelper.requestAvatarIfMissing(paramLong);
    }

    public final void sendMessage(final String paramString1, final String paramString2, final long paramLong) {
        this.service.apiHelper.requestTagPhoto(paramString1, paramString2, paramLong);
    }

    /**
     * When a stored profile matches the email, it becomes the session profile through setProfile,
     * which may also derive the session uri. Otherwise createEmptyProfile runs first, and the
     * email is then set on whatever ElrefenSession.getProfile returns after that call.
     */
    public final void setLoginEmail(final String paramString) {
        final FullProfile profile;
        // Assigns and tests the lookup in one step; null means no stored profile for this email.
        if ((profile = ElrefenDataManager.loadMyProfileByEmail(paramString)) == null) {
            ElrefenDataManager.createEmptyProfile(paramString);
            ElrefenSession.getProfile().setEmail(paramString);
        } else {
            ElrefenSession.setProfile(profile);
        }
    }

    /**
     * The message arrives as a Bundle and is rebuilt into a ChatMessage before chatService sends
     * it.
     */
    public final void sendXmppMessage(final Bundle paramBundle) {
        this.service.chatService.sendMessage(ChatMessage.fromBundle(paramBundle));
    }

    public final void loadAlbums(final long paramLong, final int paramInt1, final int paramInt2) {
        this.service.apiHelper.requestFriendsWall(paramLong, paramInt1, paramInt2);
    }

    /**
     * Posts message code 3 to the service handler with a 5000 ms delay; ServiceHandler answers
     * code 3 with stopSelf, so the service stops about five seconds later. Each call queues its
     * own message.
     */
    public final void stopLater() {
        this.service.handler.sendMessageDelayed(this.service.handler.obtainMessage(3), 5000L);
    }

    public final void likePhoto(final long paramLong) {
        this.service.apiHelper.requestAddFriend(paramLong);
    }

    public final void lockItem(String paramString) {}

    /**
     * Marks chat as last connected first, which saves preferences at once, then logs in with the
     * userId as a string (12345 becomes "12345"), the chatServer and the sessionId from the
     * session settings, plus the service's callbacks. Those settings must already be filled in.
     */
    public final void connectChat() {
        ElrefenSession.setChatLastConnected(true);
        this.service.getApplicationContext();
        this.service.chatService.login(String.valueOf(ElrefenSession.getSettings().userId),
                ElrefenSession.getSettings().chatServer, ElrefenSession.getSettings().sessionId, this.service.callbacks);
    }

    public final void clearCache() {
    }

    public final void clearNotifications() {
    }

    public final void loadPhotoLikers(final String paramString) {
        this.service.apiHelper.requestPhotoLikers(paramString);
    }

    public final void loadUser(final long paramLong) {
        this.service.apiHelper.requestSearchFriend(paramLong);
    }

    public final void loadChatUnreadCounts() {
        this.service.apiHelper.requestUnreadCounts();
    }

    public final void loadPagePhotos(final String paramString, final int paramInt1, final int paramInt2) {
        this.service.apiHelper.requestAlbumPhotos(paramString, paramInt1, paramInt2);
    }

    /**
     * Counterpart of connectChat: clears and persists the "last connected" flag, then logs chat out.
     */
    public final void disconnectChat() {
        ElrefenSession.setChatLastConnected(false);
        this.service.chatService.logout(false);
    }

    public final void setAvatar(final String paramString, final int paramInt1, final int paramInt2) {
        this.service.apiHelper.requestSettingsChange(paramString, paramInt1, paramInt2);
    }

    /**
     * Suspends the session instead of stopping it; stopSession aborts any sync and then shuts the
     * session down.
     */
    public final void pauseUpdates() {
        this.service.suspendSession();
    }

    public final List getFriendsAndMe() {
        return ElrefenDataManager.getAllFriendsAndMe();
    }

    public final List getOnlineFriends() {
        return this.service.chatService.getOnlineContacts();
    }

    /**
     * Clears the chat notification for this contact before fetching the conversation, then packs
     * it into a Bundle for the caller.
     */
    public final Bundle openConversation(String paramString) {
        NotificationManagerHelper.clearChatNotification(paramString);
        return this.service.chatService.getConversation(paramString).toBundle();
    }

    /**
     * Packs the whole conversation list into a single Bundle.
     */
    public final Bundle getConversations() {
        return Conversation.listToBundle(this.service.chatService.getConversations());
    }

    /**
     * Returns the raw state code; isWorking treats code 1 as busy.
     */
    public final int getConnectionState() {
        return this.service.serviceState;
    }

    /**
     * Gives 0 when there is no session profile, the same value needsSetup treats as missing.
     */
    public final long getMyUid() {
        return ElrefenSession.getProfile() != null ? ElrefenSession.getProfile().getUid() : 0L;
    }

    public final List getFriends() {
        return ElrefenDataManager.getAllFriends();
    }

    public final List getPendingRequests() {
        return ElrefenDataManager.getFriendsList();
    }

    public final FullProfile getProfile(final long paramLong) {
        return ElrefenDataManager.getFullProfile(paramLong);
    }

    public final int getOngoingConversationCount() {
        return this.service.chatService.ongoingConversationCount();
    }

    public final boolean isContactOnline(String paramString) {
        return this.service.chatService.isContactOnline(paramString);
    }

    public final boolean isLoginBlocked() {
        return this.service.isLoginBlocked();
    }

    /**
     * Busy when a worker thread exists and is running, or when the state code is 1; either alone
     * is enough. Example: no worker thread and state 1 gives true.
     */
    public final boolean isWorking() {
        return (this.service.workerThread != null && this.service.workerThread.isRunning()) || this.service.serviceState == 1;
    }

    /**
     * Answers from the static ApiHelper.containsId, so the result does not depend on this
     * service's apiHelper instance.
     */
    public final boolean isFriend(final long paramLong) {
        final ApiHelper apiHelper = this.service.apiHelper;
        return ApiHelper.containsId(paramLong);
    }

    public final boolean isSyncAborted() {
        return this.service.isSyncAborted();
    }

    public final boolean isNueDisplayed() {
        return ElrefenSession.isNueDisplayed();
    }

    public final boolean isDataStoreReady() {
        return ElrefenDataManager.isDataStoreReady();
    }

    public final void removeFriend(long uid) {
        this.service.apiHelper.requestIgnoreFriend(uid);
    }

    public final boolean isChatConnected() {
        return this.service.chatService.isOnline();
    }

    public final void loadAlbumPhotos(final long paramLong, final String paramString, final int paramInt1, final int paramInt2) {
        this.service.apiHelper.requestPhotoWall(paramLong, paramString, paramInt1, paramInt2);
    }

    public final void lookupUser(final String paramString) {
        this.service.apiHelper.requestPhotoAlbum(paramString);
    }

    public final void reloadNotifications() {
        this.service.apiHelper.refreshNewFriendRequests();
    }

    public final void fetchPhotoTags(final String paramString) {
        this.service.apiHelper.requestPhotoTags(paramString);
    }

    public final void loadThread(final String paramString, final int paramInt) {
        this.service.apiHelper.requestMessages(paramString, paramInt);
    }

    public final void openAlbum(String paramString) {
        this.service.apiHelper.requestUserProfile(paramString);
    }

    public final void loadProfile(final long paramLong) {
        this.service.apiHelper.requestRefreshFriend(paramLong);
    }

    public final void loadPlace(final String paramString) {
        this.service.apiHelper.requestFriendDetails(paramString);
    }

    public final void loadChatUsers() {
        this.service.apiHelper.requestConversations();
    }

    public final void deletePhotoTag(String paramString) {
        this.service.apiHelper.requestPhotoTagDelete(paramString);
    }

    public final void tagPhoto(String paramString1, String paramString2, String paramString3) {
        this.service.apiHelper.requestPostMessage(paramString1, paramString2, paramString3);
    }

    public final void uploadPhoto(Uri paramUri) {
        this.service.observeContacts(paramUri);
    }

    public final void queueItems(List paramList) {
        this.service.apiHelper.requestUnreadConversations(paramList);
    }

    public final void queueRange(List paramList, int paramInt1, int paramInt2) {
    }

    /**
     * Aborts sync before shutting the session down, so a running sync is stopped before the
     * session it uses is torn down.
     */
    public final void stopSession() {
        this.service.abortSync();
        this.service.shutdownSession();
    }

    public final void refreshProfile(final long paramLong) {
        this.service.apiHelper.requestProfile(paramLong);
    }

    public final void registerCallback(IElrefenServiceCallback paramIElrefenServiceCallback) {
        this.service.registerCallback(paramIElrefenServiceCallback);
    }

    public final void loadAgenda(String paramString) {
        this.service.apiHelper.requestBirthdays(paramString);
    }

    public final void sendInvitations(List paramList) {
        this.service.apiHelper.requestPhoneVouchers(paramList);
    }

    public final void removeTag(String paramString) {
        this.service.apiHelper.requestPhotoDetail(paramString);
    }

    public final void sendFriendRequest(final long paramLong, final String paramString) {
        this.service.apiHelper.requestRemoveTag(paramLong, paramString);
    }

    public final void resetState() {
        this.service.apiHelper.requestFeedPage();
    }

    /**
     * Writes nothing unless an earlier change left the settings marked dirty.
     */
    public final void savePreferences() {
        ElrefenSession.savePreferences();
    }

    /**
     * Converts chatService's contacts to previews and packs them in a Bundle so they can cross the
     * interface.
     */
    public final Bundle getContactPreviews() {
        return Conversation.Preview.previewsToBundle(this.service.chatService.getContacts());
    }

    public final void sendFriendRequests(final Bundle paramBundle) {
        this.service.apiHelper.requestSettings(paramBundle);
    }

    public final void loadChatHistory(final String paramString1, final int paramInt, final long paramLong, final boolean paramBoolean) {
        this.service.apiHelper.requestChatMessages(paramString1, paramInt, paramLong, paramBoolean);
    }

    public final void loadPhotos(final String[] paramArrayOfString, final String paramString, final long paramLong, final boolean paramBoolean) {
        this.service.apiHelper.requestPhotoFeed(paramArrayOfString, paramString, paramLong, paramBoolean);
    }

    public final void searchNearbyPlaces(final float paramFloat1, final float paramFloat2, final int paramInt1, final int paramInt2, final boolean paramBoolean) {
        this.service.apiHelper.requestAvatarCrop(paramFloat1, paramFloat2, paramInt1, paramInt2, paramBoolean);
    }

    public final void selectItem(final String paramString) {
        this.service.apiHelper.requestPhotoDetails(paramString);
    }

    public final void sendChatMessage(String paramString1, long paramLong, String paramString2) {
        this.service.apiHelper.requestChangePassword(paramString1, paramString2);
    }

    public final void saveImageToGallery(String paramString) {
        ElrefenDataManager.saveImageToGallery(paramString);
    }

    public final void postPhotoComment(long paramLong1, long paramLong2, String paramString) {
        this.service.apiHelper.requestLike(paramLong1, paramLong2, paramString);
    }

    public final void loadEventDetails(String paramString) {
        this.service.apiHelper.requestEventDetails(paramString);
    }

    public final void likeStatus(final long paramLong, final String paramString) {
        this.service.apiHelper.requestPostAction(paramLong, paramString);
    }

    public final void checkIn(String paramString, float paramFloat1, float paramFloat2) {
        this.service.apiHelper.requestPlaceCheckIn(paramString, paramFloat1, paramFloat2);
    }

    public final void checkinPlace(String paramString1, String paramString2) {
        this.service.apiHelper.requestPlaceCheckIn(paramString1, paramString2);
    }

    public final void loadStatusComments(long paramLong1, long paramLong2, int paramInt1, int paramInt2) {
        this.service.apiHelper.requestPosts(paramLong1, paramLong2, paramInt1, paramInt2);
    }

    public final void loadEventWall(String paramString, int paramInt1, int paramInt2) {
        this.service.apiHelper.requestEventPhotos(paramString, paramInt1, paramInt2);
    }

    /**
     * Marks settings dirty but does not save; the value is written by the next savePreferences.
     */
    public final void setNueDisplayed(boolean paramBoolean) {
        ElrefenSession.setNueDisplayed(paramBoolean);
    }

    public final void postStatus(String paramString, boolean paramBoolean) {
        this.service.apiHelper.requestFriendStatus(paramString, paramBoolean);
    }

    public final void setChatPresence(int paramInt, String paramString) {
        this.service.chatService.setPresence(paramInt, paramString);
    }

    public final void loadCoupon(String paramString, int paramInt) {
        this.service.apiHelper.requestPhoneSetting(paramString, paramInt);
    }

    public final void toggleStatusLike(long paramLong, String paramString) {
        this.service.apiHelper.requestToggleLike(paramLong, paramString);
    }

    public final void postOnWall(long paramLong1, String paramString, long paramLong2) {
        this.service.apiHelper.requestSendMessage(paramLong1, paramString, paramLong2);
    }

    public final void loadWall(long paramLong, int paramInt1, int paramInt2) {
        this.service.apiHelper.requestWallPosts(paramLong, paramInt1, paramInt2);
    }

    public final void setProperty(String paramString1, String paramString2) {
        this.service.apiHelper.requestEditPost(paramString1, paramString2);
    }

    public final void loadHomeFeed(int paramInt1, int paramInt2) {
        this.service.apiHelper.requestSetting(paramInt1, paramInt2);
    }

    public final void loadFeedPage(int paramInt) {
        this.service.apiHelper.requestFriendFeedPage(paramInt);
    }

    public final void searchPlaces(String paramString, int paramInt1, int paramInt2) {
        this.service.apiHelper.requestPlaceSearch(paramString, paramInt1, paramInt2);
    }

    public final void loadPhotoCommentPage(String paramString, int paramInt1, int paramInt2) {
        this.service.apiHelper.requestPhotoDetailPage(paramString, paramInt1, paramInt2);
    }

    public final void loadVoucher(String paramString, int paramInt) {
        this.service.apiHelper.requestAlbum(paramString, paramInt);
    }

    public final void updateLocation(float paramFloat1, float paramFloat2) {
        this.service.apiHelper.requestNearbyPlaces(paramFloat1, paramFloat2);
    }

    public final void refreshAll() {
        this.service.apiHelper.refreshFriendFeed();
    }

    public final void loadFriendSuggestions() {
        this.service.apiHelper.requestChatList();
    }

    public final void loadInviteList() {
        this.service.apiHelper.requestChatHistory();
    }

    public final void closeChat(String paramString) {
        this.service.chatService.removeConversation(paramString);
    }

    public final void updateWidget() {
        this.service.updateWidget();
    }

    public final void postEventComment(final String paramString1, final String paramString2) {
        this.service.apiHelper.requestStatusUpdate(paramString1, paramString2);
    }

    public final void unlikePhoto(final long paramLong) {
        this.service.apiHelper.removeFriend(paramLong);
    }

    public final void unregisterCallback(IElrefenServiceCallback paramIElrefenServiceCallback) {
        this.service.unregisterCallback(paramIElrefenServiceCallback);
    }

    public final void sendChatStatusTo(String paramString) {
        this.service.chatService.sendStatus(paramString + "@" + ElrefenSession.getSettings().chatServer);
    }

    public final void loadCommentLikers(final long paramLong, final String paramString, final int paramInt1, final int paramInt2) {
        this.service.apiHelper.requestPostComment(paramLong, paramString, paramInt1, paramInt2);
    }

    public final void uploadPhotoData(final String paramString, final PhotoData paramPhotoData) {
        this.service.apiHelper.uploadPhotoData(paramString, paramPhotoData);
    }

    public final void loadMessageThreads(final int paramInt1, final int paramInt2, final int paramInt3) {
        this.service.apiHelper.requestMessageThreads(paramInt1, paramInt2, paramInt3);
    }

    public final boolean login() {
        return this.service.login();
    }

    /**
     * Fails with false and a log line only when the session profile is null, which happens only
     * after setProfile(null), since ElrefenSession starts and resets with an empty FullProfile.
     */
    public final boolean setPassword(final String paramString) {
        boolean result;
        if (ElrefenSession.getProfile() == null) {
            ChatLog.error("ElrefenService", "Can't set password before setting the login to create the profile");
            result = false;
        } else {
            // Only the hash from PhoneHasher is kept in the session; setMd5Hash marks settings
            // dirty without saving, so the hash reaches storage with the next savePreferences.
            ElrefenSession.setMd5Hash(PhoneHasher.hash(paramString));
            result = true;
        }
        return result;
    }
}
