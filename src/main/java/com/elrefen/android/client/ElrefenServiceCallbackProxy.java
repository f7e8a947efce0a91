/*
 * Sends service events and queries across a binder to a screen's callback. Every method starts a
 * parcel with the interface token from request, writes its arguments in a fixed order, and passes
 * the parcel to send with its own transaction code. The reply is recycled in every case; the query
 * methods first read one int from it, and any non-zero value means true. Booleans travel as ints 1
 * or 0, lists go through writeTypedList or writeStringList, and objects and bundles go through
 * ElrefenServiceProxy.writeNullable. The only state is the remote binder, so no setup is needed
 * beyond construction.
 */
package com.elrefen.android.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.elrefen.android.client.data.Coupon;
import com.elrefen.android.client.data.ElrefenError;
import com.elrefen.android.client.data.FullEvent;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.PhotoData;
import com.elrefen.android.client.data.PlaceData;
import com.elrefen.android.client.data.Post;
import com.elrefen.android.client.data.VideoData;
import com.elrefen.android.client.data.Voucher;

import java.util.List;

/**
 * Service side of ElrefenServiceCallbackStub: each callback is written in the order the stub's
 * onTransact reads it and sent with the stub's code (1 to 72); query callbacks read the int the
 * stub writes back.
 */
final class ElrefenServiceCallbackProxy implements IElrefenServiceCallback {
	/**
	 * The callback's binder as given to the constructor; every transaction goes to it, and
	 * asBinder returns it unchanged.
	 */
	private final IBinder remote;

	/**
	 * No connection is made here; the binder is only stored for later transactions.
	 */
	ElrefenServiceCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	/**
	 * Each call gets a fresh parcel headed by the interface descriptor, so the receiving side can
	 * check which interface is being called; methods with no arguments send it as it is.
	 */
	private static Parcel request() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken("com.elrefen.android.client.IElrefenServiceCallback");
		return data;
	}

	/** Sends as ElrefenServiceProxy.send does; the caller recycles the reply. */
	private Parcel send(int code, Parcel data) throws RemoteException {
		// Delegates to ElrefenServiceProxy.send with this proxy's binder, so both proxies transact
		// the same way.
		return ElrefenServiceProxy.send(remote, code, data);
	}

	@Override
	public void onFlagChanged(boolean updates) throws RemoteException {
		Parcel data = request();
		// Booleans go as ints, 1 for true and 0 for false, and the receiving side reads them back
		// with readInt.
		data.writeInt(updates ? 1 : 0);
		// Nothing is read from this reply, so it is recycled right away.
		send(1, data).recycle();
	}

	@Override
	public void onStarted() throws RemoteException {
		send(2, request()).recycle();
	}

	@Override
	public void onCleared() throws RemoteException {
		send(3, request()).recycle();
	}

	@Override
	public boolean isReady() throws RemoteException {
		// Queries without arguments send the token-only parcel and read their answer from the
		// reply.
		Parcel reply = send(4, request());
		// Any non-zero int counts as true, so a reply of 1 and a reply of 5 both give true.
		boolean result = reply.readInt() != 0;
		// The result is copied out before recycling, because a recycled parcel can be handed out
		// again.
		reply.recycle();
		return result;
	}

	@Override
	public boolean isLoading() throws RemoteException {
		Parcel reply = send(5, request());
		boolean result = reply.readInt() != 0;
		reply.recycle();
		return result;
	}

	@Override
	public boolean checkFlag(String key, boolean value) throws RemoteException {
		Parcel data = request();
		// Key first, then value; the order must match the reading side, and writeString also
		// accepts a null key.
		data.writeString(key);
		data.writeInt(value ? 1 : 0);
		Parcel reply = send(6, data);
		boolean result = reply.readInt() != 0;
		reply.recycle();
		return result;
	}

	@Override
	public int processBundle(Bundle bundle) throws RemoteException {
		Parcel data = request();
		// Objects and bundles go through writeNullable, which is shared with ElrefenServiceProxy,
		// so both directions encode them the same way.
		ElrefenServiceProxy.writeNullable(data, bundle);
		Parcel reply = send(7, data);
		// Unlike the boolean queries, this int from the reply is returned as it stands.
		int result = reply.readInt();
		reply.recycle();
		return result;
	}

	@Override
	public boolean checkByte(String key, byte value) throws RemoteException {
		Parcel data = request();
		data.writeString(key);
		// Sent as a single byte, not widened to an int, so the reader must use readByte.
		data.writeByte(value);
		Parcel reply = send(8, data);
		boolean result = reply.readInt() != 0;
		reply.recycle();
		return result;
	}

	@Override
	public boolean checkInt(String key, int value) throws RemoteException {
		Parcel data = request();
		data.writeString(key);
		data.writeInt(value);
		Parcel reply = send(9, data);
		boolean result = reply.readInt() != 0;
		reply.recycle();
		return result;
	}

	@Override
	public boolean isConnected() throws RemoteException {
		Parcel reply = send(10, request());
		boolean result = reply.readInt() != 0;
		reply.recycle();
		return result;
	}

	@Override
	public boolean isAvailable() throws RemoteException {
		Parcel reply = send(11, request());
		boolean result = reply.readInt() != 0;
		reply.recycle();
		return result;
	}

	@Override
	public boolean isEnabled() throws RemoteException {
		Parcel reply = send(12, request());
		boolean result = reply.readInt() != 0;
		reply.recycle();
		return result;
	}

	@Override
	public boolean isActive() throws RemoteException {
		Parcel reply = send(13, request());
		boolean result = reply.readInt() != 0;
		reply.recycle();
		return result;
	}

	@Override
	public void onPostsLoaded(long account, boolean query, List posts, boolean loading) throws RemoteException {
		Parcel data = request();
		// Account id first, then the flag, the posts and the second flag; changing this order
		// would break the reading side.
		data.writeLong(account);
		data.writeInt(query ? 1 : 0);
		// writeTypedList writes the element count and then each element's parcel form, and a null
		// list is written as count -1.
		data.writeTypedList(posts);
		data.writeInt(loading ? 1 : 0);
		send(14, data).recycle();
	}

	@Override
	public void onPostsLoadedByKey(String label, boolean changed, List posts, boolean loading) throws RemoteException {
		Parcel data = request();
		data.writeString(label);
		data.writeInt(changed ? 1 : 0);
		data.writeTypedList(posts);
		data.writeInt(loading ? 1 : 0);
		send(15, data).recycle();
	}

	@Override
	public void onPostsRefreshedByKey(String label, boolean changed, List posts, boolean loading) throws RemoteException {
		Parcel data = request();
		data.writeString(label);
		data.writeInt(changed ? 1 : 0);
		data.writeTypedList(posts);
		data.writeInt(loading ? 1 : 0);
		send(16, data).recycle();
	}

	@Override
	public void onPostsRefreshed(long account, boolean query, List posts, boolean loading) throws RemoteException {
		Parcel data = request();
		data.writeLong(account);
		data.writeInt(query ? 1 : 0);
		data.writeTypedList(posts);
		data.writeInt(loading ? 1 : 0);
		send(17, data).recycle();
	}

	@Override
	public void onProfileLoaded(long account, FullProfile profile) throws RemoteException {
		Parcel data = request();
		data.writeLong(account);
		// The long account id goes before the profile object, so the reader has to take the long
		// first.
		ElrefenServiceProxy.writeNullable(data, profile);
		send(18, data).recycle();
	}

	@Override
	public void onProfileUpdated(FullProfile profile) throws RemoteException {
		Parcel data = request();
		ElrefenServiceProxy.writeNullable(data, profile);
		send(19, data).recycle();
	}

	@Override
	public void onPhotoLoaded(PhotoData photo) throws RemoteException {
		Parcel data = request();
		ElrefenServiceProxy.writeNullable(data, photo);
		send(20, data).recycle();
	}

	@Override
	public void onProfileRefreshed(long account, FullProfile profile) throws RemoteException {
		Parcel data = request();
		data.writeLong(account);
		ElrefenServiceProxy.writeNullable(data, profile);
		send(21, data).recycle();
	}

	@Override
	public void onMessageThreadsLoaded(List threads, boolean complete, int pages) throws RemoteException {
		Parcel data = request();
		data.writeTypedList(threads);
		data.writeInt(complete ? 1 : 0);
		// pages is an int written unchanged, while the argument of the same name in
		// onPrivateMessagesLoaded is a boolean sent as 1 or 0.
		data.writeInt(pages);
		send(22, data).recycle();
	}

	@Override
	public void onPrivateMessagesLoaded(List messages, boolean unread, boolean pages) throws RemoteException {
		Parcel data = request();
		data.writeTypedList(messages);
		data.writeInt(unread ? 1 : 0);
		data.writeInt(pages ? 1 : 0);
		send(23, data).recycle();
	}

	@Override
	public void onEventsLoaded(List events) throws RemoteException {
		Parcel data = request();
		data.writeTypedList(events);
		send(24, data).recycle();
	}

	@Override
	public void onEventLoaded(FullEvent event) throws RemoteException {
		Parcel data = request();
		ElrefenServiceProxy.writeNullable(data, event);
		send(25, data).recycle();
	}

	@Override
	public void onVideoLoaded(VideoData video) throws RemoteException {
		Parcel data = request();
		ElrefenServiceProxy.writeNullable(data, video);
		send(26, data).recycle();
	}

	@Override
	public void onRichMediaChunksLoaded(boolean success, List chunks) throws RemoteException {
		Parcel data = request();
		data.writeInt(success ? 1 : 0);
		data.writeTypedList(chunks);
		send(27, data).recycle();
	}

	@Override
	public void onNameChanged(boolean changed, String name) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		// The flag goes before the string here, the reverse of onStringsLoaded, which writes its
		// label first.
		data.writeString(name);
		send(28, data).recycle();
	}

	@Override
	public void onPostUpdated(boolean changed, Post post) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		ElrefenServiceProxy.writeNullable(data, post);
		send(29, data).recycle();
	}

	@Override
	public void onPostRemoved(boolean changed, Post post) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		ElrefenServiceProxy.writeNullable(data, post);
		send(30, data).recycle();
	}

	@Override
	public void onPostAdded(boolean changed, Post post) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		ElrefenServiceProxy.writeNullable(data, post);
		send(31, data).recycle();
	}

	@Override
	public void onLabelChanged(boolean changed, String label) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		data.writeString(label);
		send(32, data).recycle();
	}

	@Override
	public void onTitleChanged(boolean changed, String title) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		data.writeString(title);
		send(33, data).recycle();
	}

	@Override
	public void onMessageChanged(boolean changed, String message) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		data.writeString(message);
		send(34, data).recycle();
	}

	@Override
	public void onSubtitleChanged(boolean changed, String subtitle) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		data.writeString(subtitle);
		send(35, data).recycle();
	}

	@Override
	public void onDescriptionChanged(boolean changed, String description) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		data.writeString(description);
		send(36, data).recycle();
	}

	@Override
	public void onEnabledChanged(boolean changed) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		send(37, data).recycle();
	}

	@Override
	public void onVisibilityChanged(boolean changed) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		send(38, data).recycle();
	}

	@Override
	public void onIdReceived(long id) throws RemoteException {
		Parcel data = request();
		data.writeLong(id);
		send(39, data).recycle();
	}

	@Override
	public void onPlaceLoaded(PlaceData place) throws RemoteException {
		Parcel data = request();
		ElrefenServiceProxy.writeNullable(data, place);
		send(40, data).recycle();
	}

	@Override
	public void onPlacesLoaded(List places) throws RemoteException {
		Parcel data = request();
		data.writeTypedList(places);
		send(41, data).recycle();
	}

	@Override
	public void onPlacesRefreshed(List places) throws RemoteException {
		Parcel data = request();
		data.writeTypedList(places);
		send(42, data).recycle();
	}

	@Override
	public void onRefreshDone() throws RemoteException {
		// No payload is sent; the transaction code alone tells the receiver what happened.
		send(43, request()).recycle();
	}

	@Override
	public void onProfilesLoaded(List profiles, String label, boolean loading) throws RemoteException {
		Parcel data = request();
		data.writeTypedList(profiles);
		// The list goes before the label here, unlike onPostsLoadedByKey, where the label comes
		// first.
		data.writeString(label);
		data.writeInt(loading ? 1 : 0);
		send(44, data).recycle();
	}

	@Override
	public void onProfilesRefreshed(List profiles, String label, boolean loading) throws RemoteException {
		Parcel data = request();
		data.writeTypedList(profiles);
		data.writeString(label);
		data.writeInt(loading ? 1 : 0);
		send(45, data).recycle();
	}

	@Override
	public void onActiveChanged(boolean changed) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		send(46, data).recycle();
	}

	@Override
	public void onSelectedChanged(boolean changed) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		send(47, data).recycle();
	}

	@Override
	public void onProfilesAdded(boolean changed, List profiles) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		data.writeTypedList(profiles);
		send(48, data).recycle();
	}

	@Override
	public void onProfilesRemoved(boolean changed, List profiles) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		data.writeTypedList(profiles);
		send(49, data).recycle();
	}

	@Override
	public void onPhonesLoaded(List phones) throws RemoteException {
		Parcel data = request();
		data.writeTypedList(phones);
		send(50, data).recycle();
	}

	@Override
	public void onCouponLoaded(Coupon coupon) throws RemoteException {
		Parcel data = request();
		// Same shape as onVoucherLoaded; only the transaction code tells a coupon from a voucher
		// on the receiving side.
		ElrefenServiceProxy.writeNullable(data, coupon);
		send(51, data).recycle();
	}

	@Override
	public void onVoucherLoaded(Voucher voucher) throws RemoteException {
		Parcel data = request();
		ElrefenServiceProxy.writeNullable(data, voucher);
		send(52, data).recycle();
	}

	@Override
	public void onCouponsLoaded(List coupons) throws RemoteException {
		Parcel data = request();
		data.writeTypedList(coupons);
		send(53, data).recycle();
	}

	@Override
	public void onVoucherResult(boolean success, int status, Voucher voucher) throws RemoteException {
		Parcel data = request();
		data.writeInt(success ? 1 : 0);
		data.writeInt(status);
		// Two ints come before the voucher: the success flag as 1 or 0, then the status unchanged.
		ElrefenServiceProxy.writeNullable(data, voucher);
		send(54, data).recycle();
	}

	@Override
	public void onEnabledStateChanged(boolean changed) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		send(55, data).recycle();
	}

	@Override
	public void onVouchersLoaded(List vouchers, boolean loading) throws RemoteException {
		Parcel data = request();
		data.writeTypedList(vouchers);
		data.writeInt(loading ? 1 : 0);
		send(56, data).recycle();
	}

	@Override
	public void onError(ElrefenError error) throws RemoteException {
		Parcel data = request();
		// An error here is an object sent through writeNullable, while onErrorCode sends a bare
		// int under a different code.
		ElrefenServiceProxy.writeNullable(data, error);
		send(57, data).recycle();
	}

	@Override
	public void onRefreshChanged(boolean changed) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		send(58, data).recycle();
	}

	@Override
	public void onSyncComplete() throws RemoteException {
		send(59, request()).recycle();
	}

	@Override
	public boolean isKnown(String flag) throws RemoteException {
		Parcel data = request();
		data.writeString(flag);
		// One string goes in and one boolean comes out, read the same way as in the other queries.
		Parcel reply = send(60, data);
		boolean result = reply.readInt() != 0;
		reply.recycle();
		return result;
	}

	@Override
	public void onHiddenChanged(boolean changed) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		send(61, data).recycle();
	}

	@Override
	public void onUrlChanged(boolean changed, String url) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		data.writeString(url);
		send(62, data).recycle();
	}

	@Override
	public void onStringsLoaded(String label, List strings) throws RemoteException {
		Parcel data = request();
		data.writeString(label);
		// Strings are not parcelable objects, so they go through writeStringList rather than
		// writeTypedList.
		data.writeStringList(strings);
		send(63, data).recycle();
	}

	@Override
	public void onBundleStatus(boolean changed, Bundle status) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		ElrefenServiceProxy.writeNullable(data, status);
		send(64, data).recycle();
	}

	@Override
	public void onBundleUpdated(boolean changed, Bundle updates) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		ElrefenServiceProxy.writeNullable(data, updates);
		send(65, data).recycle();
	}

	@Override
	public void onTagsChanged(boolean changed, List tags) throws RemoteException {
		Parcel data = request();
		data.writeInt(changed ? 1 : 0);
		data.writeStringList(tags);
		send(66, data).recycle();
	}

	@Override
	public void onErrorCode(int error) throws RemoteException {
		Parcel data = request();
		// Error codes travel as bare ints, written unchanged.
		data.writeInt(error);
		send(67, data).recycle();
	}

	@Override
	public void onStatusCode(int code) throws RemoteException {
		Parcel data = request();
		data.writeInt(code);
		send(68, data).recycle();
	}

	@Override
	public void onClosed() throws RemoteException {
		// As with onStarted and onCleared, only the token is sent.
		send(69, request()).recycle();
	}

	@Override
	public void onBundleReceived(Bundle bundle, int result) throws RemoteException {
		Parcel data = request();
		// The bundle comes first and the int after it; in processBundle, by contrast, the int
		// comes back in the reply.
		ElrefenServiceProxy.writeNullable(data, bundle);
		data.writeInt(result);
		send(70, data).recycle();
	}

	@Override
	public void onBundleKeyed(String key, Bundle bundle) throws RemoteException {
		Parcel data = request();
		// The key goes before the bundle, matching the order of the arguments.
		data.writeString(key);
		ElrefenServiceProxy.writeNullable(data, bundle);
		send(71, data).recycle();
	}

	@Override
	public void onFullProfilesLoaded(List profiles) throws RemoteException {
		Parcel data = request();
		data.writeTypedList(profiles);
		// As with the other list callbacks, the elements must be parcelable for writeTypedList.
		send(72, data).recycle();
	}
}
