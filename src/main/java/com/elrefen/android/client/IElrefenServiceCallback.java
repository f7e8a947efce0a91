/*
 * Declares the callbacks that one side of a Binder connection calls to report loaded data, state
 * changes and errors. It also declares a few boolean and int queries whose answers come back in
 * the reply. ElrefenServiceCallbackStub.onTransact dispatches each abstract method from its own
 * transaction code and reads the arguments in the parameter order shown. The default methods at
 * the end only add further names, each forwarding to one declared method with the same arguments.
 * They add no transaction codes, and an implementation only has to supply the abstract methods.
 */
package com.elrefen.android.client;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.elrefen.android.client.data.Coupon;
import com.elrefen.android.client.data.FullEvent;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.PhotoData;
import com.elrefen.android.client.data.PlaceData;
import com.elrefen.android.client.data.Post;
import com.elrefen.android.client.data.ElrefenError;
import com.elrefen.android.client.data.VideoData;
import com.elrefen.android.client.data.Voucher;

import java.util.List;
import java.util.Vector;

/**
 * Callback contract one process implements and another calls across Binder. Each method maps to a
 * fixed transaction code in ElrefenServiceCallbackStub.onTransact, so reordering or renaming here
 * is harmless but changing a parameter list must be matched in both the stub and the proxy.
 */
public interface IElrefenServiceCallback extends IInterface {
	/**
	 * Dispatched from transaction 46, with the boolean carried as an int.
	 */
	public void onActiveChanged(boolean changed) throws RemoteException;

	/**
	 * Transaction 8 reads a string, then a byte, and returns the answer as an int of 1 or 0.
	 */
	public boolean checkByte(String key, byte value) throws RemoteException;

	/**
	 * Transaction 6 reads a string and a boolean int, and the answer goes back as 1 or 0.
	 */
	public boolean checkFlag(String key, boolean value) throws RemoteException;

	/**
	 * Transaction 9 reads a string and an int.
	 */
	public boolean checkInt(String key, int value) throws RemoteException;

	/**
	 * Transaction 64; status is null when the sender marked the Bundle absent.
	 */
	public void onBundleStatus(boolean changed, Bundle status) throws RemoteException;
    
	public void onBundleUpdated(boolean changed, Bundle updates) throws RemoteException;
    
	public void onBundleKeyed(String key, Bundle bundle) throws RemoteException;
    
	/**
	 * Transaction 70 reads the Bundle before the int, the reverse of the other mixed Bundle
	 * signatures here.
	 */
	public void onBundleReceived(Bundle bundle, int result) throws RemoteException;
	
	public void onClosed() throws RemoteException;
	
	public void onCleared() throws RemoteException;
	
	public void onCouponLoaded(Coupon coupon) throws RemoteException;

	/**
	 * Lists are raw, so their element type is fixed only by the CREATOR the stub uses; for
	 * transaction 53 that is Coupon.
	 */
	public void onCouponsLoaded(List coupons) throws RemoteException;

	public void onDescriptionChanged(boolean changed, String description) throws RemoteException;

	public void onEnabledChanged(boolean changed) throws RemoteException;

	public void onEnabledStateChanged(boolean changed) throws RemoteException;

	/**
	 * Transaction 57; error is null when the presence marker is zero.
	 */
	public void onError(ElrefenError error) throws RemoteException;

	public void onErrorCode(int error) throws RemoteException;

	public void onEventLoaded(FullEvent event) throws RemoteException;

	public void onEventsLoaded(List events) throws RemoteException;

	public void onFlagChanged(boolean updates) throws RemoteException;

	public void onFullProfilesLoaded(List profiles) throws RemoteException;

	public void onHiddenChanged(boolean changed) throws RemoteException;

	public void onIdReceived(long id) throws RemoteException;

	/**
	 * These queries (transactions 4, 5, 10 to 13 and 60) send their answers back in the reply of
	 * the same transaction.
	 */
	public boolean isActive() throws RemoteException;

	public boolean isAvailable() throws RemoteException;

	public boolean isConnected() throws RemoteException;

	public boolean isEnabled() throws RemoteException;

	public boolean isKnown(String flag) throws RemoteException;

	public boolean isLoading() throws RemoteException;

	public boolean isReady() throws RemoteException;

	public void onLabelChanged(boolean changed, String label) throws RemoteException;

	public void onMessageChanged(boolean changed, String message) throws RemoteException;

	/**
	 * Transaction 22 passes pages through as a raw int, while complete comes from a nonzero test.
	 */
	public void onMessageThreadsLoaded(List threads, boolean complete, int pages)
			throws RemoteException;

	public void onNameChanged(boolean changed, String name) throws RemoteException;

	public void onPhonesLoaded(List phones) throws RemoteException;

	public void onPhotoLoaded(PhotoData photo) throws RemoteException;

	public void onPlaceLoaded(PlaceData place) throws RemoteException;

	public void onPlacesLoaded(List places) throws RemoteException;

	public void onPlacesRefreshed(List places) throws RemoteException;

	public void onPostAdded(boolean changed, Post post) throws RemoteException;

	public void onPostRemoved(boolean changed, Post post) throws RemoteException;

	public void onPostUpdated(boolean changed, Post post) throws RemoteException;

	/**
	 * Transactions 14 and 17 share this layout: the account as a long, then a flag, the Post list
	 * and a second flag.
	 */
	public void onPostsLoaded(long account, boolean query, List posts, boolean loading)
			throws RemoteException;

	/**
	 * Transactions 15 and 16 use the same layout, with a string key in place of the long.
	 */
	public void onPostsLoadedByKey(String label, boolean changed, List posts, boolean loading) throws RemoteException;
	
	public void onPostsRefreshed(long account, boolean query, List posts, boolean loading) throws RemoteException;

	public void onPostsRefreshedByKey(String label, boolean changed, List posts, boolean loading) throws RemoteException;
	
	public void onPrivateMessagesLoaded(List messages, boolean unread, boolean pages)
			throws RemoteException;

	public void onProfileLoaded(long account, FullProfile profile) throws RemoteException;

	public void onProfileRefreshed(long account, FullProfile profile) throws RemoteException;
	
	public void onProfileUpdated(FullProfile profile) throws RemoteException;

	public void onProfilesAdded(boolean changed, List profiles) throws RemoteException;

	public void onProfilesRefreshed(List profiles, String label, boolean loading) throws RemoteException;
	
	public void onProfilesLoaded(List profiles, String label, boolean loading)
			throws RemoteException;

	public void onProfilesRemoved(boolean changed, List profiles) throws RemoteException;

	/**
	 * Transaction 7; the returned int is written into the reply unchanged.
	 */
	public int processBundle(Bundle bundle) throws RemoteException;

	public void onRefreshChanged(boolean changed) throws RemoteException;

	public void onRefreshDone() throws RemoteException;

	public void onVouchersLoaded(List vouchers, boolean loading) throws RemoteException;

	/**
	 * Transaction 54; status is read between the flag and the optional Voucher.
	 */
	public void onVoucherResult(boolean success, int status, Voucher voucher)
			throws RemoteException;

	public void onVoucherLoaded(Voucher voucher) throws RemoteException;

	public void onRichMediaChunksLoaded(boolean success, List chunks) throws RemoteException;
	
	public void onSelectedChanged(boolean changed) throws RemoteException;

	public void onStarted() throws RemoteException;

	public void onStatusCode(int code) throws RemoteException;

	public void onStringsLoaded(String label, List strings) throws RemoteException;

	public void onSubtitleChanged(boolean changed, String subtitle) throws RemoteException;

	public void onSyncComplete() throws RemoteException;

	public void onTagsChanged(boolean changed, List tags) throws RemoteException;

	public void onTitleChanged(boolean changed, String title) throws RemoteException;

	public void onUrlChanged(boolean changed, String url) throws RemoteException;

	public void onVideoLoaded(VideoData video) throws RemoteException;

	public void onVisibilityChanged(boolean changed) throws RemoteException;

	// The results ServiceCallbackForwarder reports under these names travel as the declared
	// transaction with the same arguments, so the activity hook behind that one receives them.

	public default void onChatUsersLoaded(List users) throws RemoteException {
		// onTransact only ever calls the declared method. Overriding this default in a receiver
		// therefore changes nothing for calls arriving over Binder; only direct local calls reach
		// the override.
		onFullProfilesLoaded(users);
	}

	public default void onCheckinResult(boolean success) throws RemoteException {
		onSelectedChanged(success);
	}

	public default void onCommentAdded(boolean success, String id) throws RemoteException {
		onLabelChanged(success, id);
	}

	public default void onContactsUpdated(boolean updated) throws RemoteException {
		onHiddenChanged(updated);
	}

	public default void onCouponSaved(boolean success, int status, Voucher voucher) throws RemoteException {
		// Arguments are forwarded in the same order, so status and the Voucher keep their
		// positions.
		onVoucherResult(success, status, voucher);
	}

	public default void onCouponsNearbyLoaded(List coupons) throws RemoteException {
		onCouponsLoaded(coupons);
	}

	public default void onEventPostsLoaded(String eventId, boolean append, List posts, boolean hasMore) throws RemoteException {
		// eventId becomes the key string, append becomes the first flag and hasMore the trailing
		// flag of transaction 16.
		onPostsRefreshedByKey(eventId, append, posts, hasMore);
	}

	public default void onEventWallPostAdded(boolean success, Post post) throws RemoteException {
		// onEventWallPostAdded and onPhotoWallPostAdded both forward here. A receiver gets the
		// same call for either one and cannot tell them apart from the arguments alone.
		onPostRemoved(success, post);
	}

	public default void onFriendListLoaded(boolean append, Bundle friends) throws RemoteException {
		// friends travels as the optional Bundle of transaction 64, so a null Bundle arrives as
		// null.
		onBundleStatus(append, friends);
	}

	public default void onFriendRequestsSent(int sent) throws RemoteException {
		// The sent count arrives at the receiver as the int argument of onErrorCode.
		onErrorCode(sent);
	}

	public default void onFriendSuggestionsLoaded(boolean append, Bundle suggestions) throws RemoteException {
		onBundleUpdated(append, suggestions);
	}

	public default void onInvitationsSent(int sent) throws RemoteException {
		onStatusCode(sent);
	}

	public default void onInviteListLoaded(boolean append, List invites) throws RemoteException {
		onTagsChanged(append, invites);
	}

	public default void onInviteListRefresh() throws RemoteException {
		onClosed();
	}

	public default void onInvitePersonResponse(boolean success) throws RemoteException {
		onActiveChanged(success);
	}

	public default void onNearbyPlacesLoaded(Vector places) throws RemoteException {
		// A Vector is accepted because it implements List. When the call crosses processes, the
		// stub rebuilds it as an ArrayList through createTypedArrayList.
		onPlacesLoaded(places);
	}

	public default void onPagePhotosUpdated(boolean updated) throws RemoteException {
		onEnabledChanged(updated);
	}

	public default void onPeopleFound(boolean success, Vector profiles) throws RemoteException {
		// The success flag is passed first, matching transaction 49, which reads the flag before
		// the profile list.
		onProfilesRemoved(success, profiles);
	}

	public default void onPhoneBookResult(boolean success, String state) throws RemoteException {
		onUrlChanged(success, state);
	}

	public default void onPhotoDataUpdated(boolean success) throws RemoteException {
		onVisibilityChanged(success);
	}

	public default void onPhotoLikeAdded(boolean liked, String photoId) throws RemoteException {
		onTitleChanged(liked, photoId);
	}

	public default void onPhotoLikeNotified(boolean liked, String photoId) throws RemoteException {
		onSubtitleChanged(liked, photoId);
	}

	public default void onPhotoLikeRemoved(boolean unliked, String photoId) throws RemoteException {
		onMessageChanged(unliked, photoId);
	}

	public default void onPhotoLikeStateChanged(boolean liked, String photoId) throws RemoteException {
		onDescriptionChanged(liked, photoId);
	}

	public default void onPhotoLikesLoaded(Vector users, String photoId, boolean append) throws RemoteException {
		// photoId travels as the label string of onProfilesLoaded, and append as its final flag.
		onProfilesLoaded(users, photoId, append);
	}

	public default void onPhotoLikesUpdated(Vector users, String photoId, boolean append) throws RemoteException {
		onProfilesRefreshed(users, photoId, append);
	}

	public default void onPhotoWallPostAdded(boolean success, Post post) throws RemoteException {
		onPostRemoved(success, post);
	}

	public default void onPlaceMembersLoaded(boolean append, Vector members) throws RemoteException {
		onProfilesAdded(append, members);
	}

	public default void onProfileSet(boolean success, List chunks) throws RemoteException {
		// Transaction 27 reads the flag before the chunk list, which matches this parameter order.
		onRichMediaChunksLoaded(success, chunks);
	}

	public default void onSearchPlacesLoaded(Vector places) throws RemoteException {
		onPlacesRefreshed(places);
	}

	public default void onSmsAdded(boolean success, String id) throws RemoteException {
		onNameChanged(success, id);
	}

	public default void onUpcomingEventsLoaded(Vector events) throws RemoteException {
		onEventsLoaded(events);
	}

	public default void onVoucherConsumed(boolean success) throws RemoteException {
		// Transaction 55 carries only the success flag, as a single int.
		onEnabledStateChanged(success);
	}
}
