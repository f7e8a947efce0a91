/*
 * Receives the service's callback calls and hands each one to the activity it was made for. Most
 * methods forward some or all of their arguments to an instance method of the activity. Several
 * call static ElrefenActivity methods and drop their arguments, and the boolean queries return
 * whatever the activity reports. Only onVideoLoaded and onIdReceived switch to the UI thread, and
 * the runnables they post have empty run bodies. Every other method calls the activity directly on
 * the thread the call arrives on.
 */
package com.elrefen.android.client;

import android.os.Bundle;
import android.os.RemoteException;

import com.elrefen.android.client.chat.data.ChatMessage;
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

final class ElrefenActivityCallbacks extends ElrefenServiceCallbackStub {
	final ElrefenActivity activity;

	ElrefenActivityCallbacks(ElrefenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onVideoLoaded(VideoData videoData) throws RemoteException {
		// videoData is not passed on, and the posted runnable does nothing, so the only effect is
		// a task queued on the UI thread.
		this.activity.runOnUiThread(new VideoDataNoopRunnable(this));
	}

	@Override
	public final boolean isAvailable() {
		// The service's availability query is answered by the activity's canRetry.
		return this.activity.canRetry();
	}

	@Override
	public final void onErrorCode(int type) throws RemoteException {
		// onErrorCode forwards to onIndexChanged and onStatusCode forwards to onTypeChanged; the
		// names are crossed on purpose of the code as it stands.
		this.activity.onIndexChanged(type);
	}

	@Override
	public final void onStatusCode(int status) throws RemoteException {
		this.activity.onTypeChanged(status);
	}

	@Override
	public final void onError(ElrefenError error) throws RemoteException {
		this.activity.handleError(error);
	}

	@Override
	public final boolean isActive() {
		// isActive is answered by shouldShowDialog.
		return this.activity.shouldShowDialog();
	}

	@Override
	public final void onBundleKeyed(String url, Bundle bundle) throws RemoteException {
		// Both url and bundle are ignored; only the static logout hook is called.
		ElrefenActivity.onLoggedOut();
	}

	@Override
	public final boolean isLoading() {
		// Answered from static activity state, not from this instance's activity.
		return ElrefenActivity.isChatEnabled();
	}

	@Override
	public final int processBundle(Bundle bundle) {
		// Rebuilds a ChatMessage from the bundle and returns the activity's type code for it.
		return this.activity.chatMessageType(ChatMessage.fromBundle(bundle));
	}

	@Override
	public final void onVoucherLoaded(Voucher voucher) throws RemoteException {
		this.activity.onVoucherLoaded(voucher);
	}

	@Override
	public final void onPhotoLoaded(PhotoData photoData) throws RemoteException {
		this.activity.onPhotoLoaded(photoData);
	}

	@Override
	public final void onStringsLoaded(String type, List list) throws RemoteException {
		// type and list are dropped; only the static tab hook runs.
		ElrefenActivity.onTabChanged();
	}

	@Override
	public final boolean isKnown(String url) {
		return this.activity.canHandleLink(url);
	}

	@Override
	public final void onProfileLoaded(long requestId, FullProfile profile) throws RemoteException {
		this.activity.onProfileLoaded(profile);
	}

	@Override
	public final void onPlaceLoaded(PlaceData place) throws RemoteException {
		this.activity.onPlaceLoaded(place);
	}

	@Override
	public final void onBundleStatus(boolean refresh, Bundle list) throws RemoteException {
		// refresh and list are both ignored.
		ElrefenActivity.onPageReady();
	}

	@Override
	public final void onVoucherResult(boolean succeeded, int message, Voucher voucher) throws RemoteException {
		// The message code is not passed on, only the success flag and the voucher.
		this.activity.onVoucherFlag(succeeded, voucher);
	}

	@Override
	public final void onPostUpdated(boolean refresh, Post post) throws RemoteException {
		this.activity.onPostFlagB(refresh, post);
	}

	@Override
	public final void onProfileRefreshed(long requestId, FullProfile profile) throws RemoteException {
		// The names cross here: a refreshed profile goes to onProfileUpdated, while
		// onProfileUpdated below goes to onProfileReceived.
		this.activity.onProfileUpdated(profile);
	}

	@Override
	public final void onProfileUpdated(FullProfile profile) throws RemoteException {
		this.activity.onProfileReceived(profile);
	}

	@Override
	public final void onPostsLoaded(long requestId, boolean hasMore, List posts, boolean refresh) throws RemoteException {
		// The only posts callback that passes requestId and hasMore on to the activity.
		this.activity.onDataLoaded(requestId, hasMore, posts, refresh);
	}

	@Override
	public final void onNameChanged(boolean length, String data) throws RemoteException {
		this.activity.onStringFlagC(length, data);
	}

	@Override
	public final void onEventsLoaded(List events) throws RemoteException {
		this.activity.onAnyList(events);
	}

	@Override
	public final void onPostsRefreshed(long requestId, boolean hasMore, List posts, boolean refresh) throws RemoteException {
		// requestId and hasMore are dropped; only the posts and the refresh flag go on.
		this.activity.onListFlagLoaded(posts, refresh);
	}

	@Override
	public final void onProfilesRefreshed(List add, String label, boolean refresh) throws RemoteException {
		// label is dropped.
		this.activity.onListFlagB(add, refresh);
	}

	@Override
	public final void onVouchersLoaded(List highlight, boolean refresh) throws RemoteException {
		// The vouchers list and the refresh flag are dropped; only the static session-start hook
		// is called.
		ElrefenActivity.onSessionStart();
	}

	@Override
	public final void onTitleChanged(boolean parcelableName, String data) throws RemoteException {
		this.activity.onStringFlag(parcelableName, data);
	}

	@Override
	public final void onPlacesLoaded(List set) throws RemoteException {
		this.activity.onListE(set);
	}

	@Override
	public final void onRefreshDone() {
		this.activity.onHookK();
	}

	@Override
	public final void onProfilesAdded(boolean nonScrolling, List uiItems) throws RemoteException {
		this.activity.onListFlagC(nonScrolling, uiItems);
	}

	@Override
	public final boolean isEnabled() {
		// isEnabled is answered by isBusy.
		return this.activity.isBusy();
	}

	@Override
	public final void onDescriptionChanged(boolean parcelableBoolean, String data) throws RemoteException {
		// The string is dropped and only the flag goes on; onSubtitleChanged and onLabelChanged do
		// the same.
		this.activity.onFlagC(parcelableBoolean);
	}

	@Override
	public final void onPhonesLoaded(List list) throws RemoteException {
		this.activity.onListLoaded(list);
	}

	@Override
	public final void onRefreshChanged(boolean x) {
		this.activity.onFlagG(x);
	}

	@Override
	public final void onCouponLoaded(Coupon coupon) throws RemoteException {
		this.activity.onCouponLoaded(coupon);
	}

	@Override
	public final void onSubtitleChanged(boolean parcelableBoolean, String signatureId) throws RemoteException {
		this.activity.onFlagB(parcelableBoolean);
	}

	@Override
	public final void onStarted() {
		// onStarted calls the static onBackground hook.
		ElrefenActivity.onBackground();
	}

	@Override
	public final void onVisibilityChanged(boolean sessionStateVisibility) {
		this.activity.onFlagChanged(sessionStateVisibility);
	}

	@Override
	public final void onPrivateMessagesLoaded(List highlight, boolean refresh, boolean animate) throws RemoteException {
		this.activity.onListFlagsLoaded(highlight, refresh, animate);
	}

	@Override
	public final void onClosed() {
		this.activity.onHookI();
	}

	@Override
	public final void onLabelChanged(boolean isChecked, String text) throws RemoteException {
		this.activity.onFlagD(isChecked);
	}

	@Override
	public final void onFlagChanged(boolean isChecked) throws RemoteException {
		// Sets the activity's online state, which ElrefenWebViewClient also sets when a page
		// starts and finishes.
		this.activity.setOnlineState(isChecked);
	}

	@Override
	public final void onBundleUpdated(boolean removeDialog, Bundle bundle) throws RemoteException {
		this.activity.onBundleFlag(removeDialog, bundle);
	}

	@Override
	public final void onMessageThreadsLoaded(List threads, boolean hasMore, int maxHeaderSize) throws RemoteException {
		this.activity.onListFlagIndexLoaded(threads, hasMore, maxHeaderSize);
	}

	@Override
	public final void onEnabledChanged(boolean x) {
		// The flag is ignored.
		this.activity.onHookO();
	}

	@Override
	public final void onHiddenChanged(boolean sessionStateHidden) {
		// The hidden flag is ignored; only the static onItemSelected is called.
		ElrefenActivity.onItemSelected();
	}

	@Override
	public final void onEnabledStateChanged(boolean isSessionEnabled) throws RemoteException {
		ElrefenActivity.onSessionEnd();
	}

	@Override
	public final void onPostsRefreshedByKey(String text, boolean isPartial, List messageData, boolean removeDialog) throws RemoteException {
		// isPartial is dropped, and the other three arguments go on.
		this.activity.onStringListLoaded(text, messageData, removeDialog);
	}

	@Override
	public final boolean checkByte(String text, byte text2) {
		return this.activity.canHandleStringByte(text, text2);
	}

	@Override
	public final void onEventLoaded(FullEvent event) throws RemoteException {
		this.activity.onEventLoaded(event);
	}

	@Override
	public final void onBundleReceived(Bundle bundle, int bundle2) throws RemoteException {
		// Both the bundle and the int are ignored.
		ElrefenActivity.onConnectionReset();
	}

	@Override
	public final void onActiveChanged(boolean isActive) throws RemoteException {
		this.activity.onFlagF(isActive);
	}

	@Override
	public final void onRichMediaChunksLoaded(boolean hasConnectivity, List addedUris) throws RemoteException {
		this.activity.onListFlagD(hasConnectivity, addedUris);
	}

	@Override
	public final void onPostsLoadedByKey(String text, boolean isPartial, List storyData, boolean hasState) throws RemoteException {
		// Unlike onPostsRefreshedByKey, this passes all four arguments on, isPartial included.
		this.activity.onStringFlagListLoaded(text, isPartial, storyData, hasState);
	}

	@Override
	public final void onCouponsLoaded(List list) throws RemoteException {
		// The list is ignored, and the static onUploadDone hook is called.
		ElrefenActivity.onUploadDone();
	}

	@Override
	public final void onFullProfilesLoaded(List list) throws RemoteException {
		// The list is ignored, and the static onLoggedIn hook is called.
		ElrefenActivity.onLoggedIn();
	}

	@Override
	public final boolean isConnected() {
		// isConnected is answered by isReadOnly.
		return this.activity.isReadOnly();
	}

	@Override
	public final void onPostRemoved(boolean canRefresh, Post post) throws RemoteException {
		this.activity.onPostFlag(canRefresh, post);
	}

	@Override
	public final void onUrlChanged(boolean parcelable, String uri) throws RemoteException {
		// Both arguments are ignored.
		this.activity.onHookJ();
	}

	@Override
	public final void onProfilesRemoved(boolean removed, List profiles) throws RemoteException {
		// Both arguments are ignored, and the static onSyncDone is called.
		ElrefenActivity.onSyncDone();
	}

	@Override
	public final void onPostAdded(boolean canRefresh, Post post) throws RemoteException {
		this.activity.onPostFlagC(canRefresh, post);
	}

	@Override
	public final void onCleared() {
		// The status is set before loadData is called, so it is already 3 when loadData runs.
		this.activity.serviceStatus = 3;
		this.activity.loadData();
	}

	@Override
	public final void onPlacesRefreshed(List set) throws RemoteException {
		this.activity.onListD(set);
	}

	@Override
	public final void onSelectedChanged(boolean isSelected) {
		this.activity.onFlagE(isSelected);
	}

	@Override
	public final void onTagsChanged(boolean sessionId, List selectedIds) throws RemoteException {
		this.activity.onListFlag(sessionId, selectedIds);
	}

	@Override
	public final boolean isReady() {
		// Answered from static activity state.
		return ElrefenActivity.isPhotoEnabled();
	}

	@Override
	public final void onMessageChanged(boolean parcelableBoolean, String unreadCountRestricted) throws RemoteException {
		this.activity.onStringFlagB(parcelableBoolean, unreadCountRestricted);
	}

	@Override
	public final void onSyncComplete() throws RemoteException {
		this.activity.onReady();
	}

	@Override
	public final void onProfilesLoaded(List list, String title, boolean metaDataOnly) throws RemoteException {
		this.activity.onListStringLoaded(list, title, metaDataOnly);
	}

	@Override
	public final void onIdReceived(long id) throws RemoteException {
		// id is not used, and the queued runnable has an empty body.
		this.activity.runOnUiThread(new LongNoopRunnable(this));
	}

	@Override
	public final boolean checkInt(String sender, int receiver) {
		// receiver is not passed on; only the sender string is checked.
		return this.activity.canHandleString(sender);
	}

	@Override
	public final boolean checkFlag(String text, boolean text2) {
		return this.activity.canHandleStringFlag(text, text2);
	}
}
