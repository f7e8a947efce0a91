/*
 * Receives callback calls that arrive through Binder and turns each one into a call on an abstract
 * method that a subclass implements. A caller gets an IElrefenServiceCallback through asInterface.
 * If the binder lives in this process, asInterface returns the stub itself; otherwise it wraps the
 * binder in ElrefenServiceCallbackProxy. On the receiving side, onTransact checks the interface
 * token and reads the arguments out of the Parcel in a fixed order for each transaction code. It
 * then calls the matching method and writes a no-exception header plus any return value. For each
 * code, the order of reads must match what the sender wrote, argument for argument.
 */
package com.elrefen.android.client;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.elrefen.android.client.data.Coupon;
import com.elrefen.android.client.data.Event;
import com.elrefen.android.client.data.FullEvent;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.MessageThread;
import com.elrefen.android.client.data.Phone;
import com.elrefen.android.client.data.PhotoData;
import com.elrefen.android.client.data.PlaceData;
import com.elrefen.android.client.data.Post;
import com.elrefen.android.client.data.PrivateMessage;
import com.elrefen.android.client.data.RichMediaChunk.RichMediaChunk;
import com.elrefen.android.client.data.ElrefenError;
import com.elrefen.android.client.data.VideoData;
import com.elrefen.android.client.data.Voucher;

/**
 * Receivers extend this class and supply every IElrefenServiceCallback method. The Binder base
 * provides the transport, and this class adds only registration, lookup and unmarshalling.
 */
public abstract class ElrefenServiceCallbackStub extends Binder implements IElrefenServiceCallback {
	public ElrefenServiceCallbackStub() {
		// Registering this object under the descriptor lets queryLocalInterface in asInterface
		// find it when caller and receiver share a process. Without it, every lookup would fall
		// back to the proxy.
		this.attachInterface(this, "com.elrefen.android.client.IElrefenServiceCallback");
	}

	/**
	 * Converts a raw IBinder into the callback interface and returns null when the binder is null.
	 */
	public static IElrefenServiceCallback asInterface(IBinder obj) {
		IElrefenServiceCallback result;

		if(obj == null) {
			result = null;
		}
		else {
			// A binder in this process returns the attached stub here, so calls on it are direct
			// Java calls with no Parcel marshalling.
			IInterface local = obj.queryLocalInterface("com.elrefen.android.client.IElrefenServiceCallback");

			if(local != null && local instanceof IElrefenServiceCallback) {
				result = (IElrefenServiceCallback) local;
			}
			else {
				// A binder that offers no local IElrefenServiceCallback is wrapped in the proxy,
				// and calls then arrive as transactions that onTransact below decodes.
				result = new ElrefenServiceCallbackProxy(obj);
			}
		}
		return result;
	}

	/**
	 * The stub is its own Binder, so returning this lets the framework hand this object to another
	 * process.
	 */
	@Override
	public IBinder asBinder() {
		return this;
	}

	/**
	 * Decodes one incoming transaction. Each handled case first calls enforceInterface, which
	 * reads the interface token written by the sender and throws if it names another interface.
	 * Arguments are then read strictly in the order they were written, because Parcel reads are
	 * positional and Java evaluates call arguments left to right.
	 */
	@Override
	public boolean onTransact(int id, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Stays true for every code handled here; only the default branch can replace it, with the
		// result of Binder's own handling.
		boolean ok = true;

		switch(id) {
		case 1:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			// Booleans travel as ints: zero becomes false and any other value becomes true.
			onFlagChanged(data.readInt() != 0);
			// Void callbacks still write the no-exception header, so a caller reading the reply
			// finds a well-formed result.
			reply.writeNoException();
			break;
		case 2:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onStarted();
			reply.writeNoException();
			break;
		case 3:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onCleared();
			reply.writeNoException();
			break;
		case 4: {
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			// Query transactions (4, 5, 6, 8 to 13 and 60) write the no-exception header first and
			// the answer second, as 1 or 0. The caller must therefore read the header before the
			// value.
			boolean ready = isReady();
			reply.writeNoException();
			reply.writeInt(ready ? 1 : 0);
			break;
		}
		case 5: {
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			boolean loading = isLoading();
			reply.writeNoException();
			reply.writeInt(loading ? 1 : 0);
			break;
		}
		case 6: {
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			// A string is read, then an int. For example, a parcel holding "k" then 0 yields
			// checkFlag("k", false).
			boolean flagResult = checkFlag(data.readString(), data.readInt() != 0);
			reply.writeNoException();
			reply.writeInt(flagResult ? 1 : 0);
			break;
		}
		case 7: {
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			// A nullable object is preceded by a presence int. A nonzero value means a Bundle
			// follows and is read from the same parcel; zero passes null and reads nothing more
			// for it.
			int bundleResult = processBundle(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			// The int returned by processBundle is written back unchanged after the header.
			reply.writeInt(bundleResult);
			break;
		}
		case 8: {
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			// The second argument is read with readByte, so the sender must have written a byte
			// there for the later positions to line up.
			boolean byteResult = checkByte(data.readString(), data.readByte());
			reply.writeNoException();
			reply.writeInt(byteResult ? 1 : 0);
			break;
		}
		case 9: {
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			boolean intResult = checkInt(data.readString(), data.readInt());
			reply.writeNoException();
			reply.writeInt(intResult ? 1 : 0);
			break;
		}
		case 10: {
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			boolean connected = isConnected();
			reply.writeNoException();
			reply.writeInt(connected ? 1 : 0);
			break;
		}
		case 11: {
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			boolean available = isAvailable();
			reply.writeNoException();
			reply.writeInt(available ? 1 : 0);
			break;
		}
		case 12: {
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			boolean enabled = isEnabled();
			reply.writeNoException();
			reply.writeInt(enabled ? 1 : 0);
			break;
		}
		case 13: {
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			boolean active = isActive();
			reply.writeNoException();
			reply.writeInt(active ? 1 : 0);
			break;
		}
		case 14:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			// The layout is a long, a boolean int, a typed list and a boolean int. A parcel with
			// 42, 1, a list and 0 becomes onPostsLoaded(42, true, list, false), and the list is
			// rebuilt element by element through Post.CREATOR.
			onPostsLoaded(data.readLong(), data.readInt() != 0, data.createTypedArrayList(Post.CREATOR), data.readInt() != 0);
			reply.writeNoException();
			break;
		case 15:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onPostsLoadedByKey(data.readString(), data.readInt() != 0, data.createTypedArrayList(Post.CREATOR), data.readInt() != 0);
			reply.writeNoException();
			break;
		case 16:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onPostsRefreshedByKey(data.readString(), data.readInt() != 0, data.createTypedArrayList(Post.CREATOR), data.readInt() != 0);
			reply.writeNoException();
			break;
		case 17:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onPostsRefreshed(data.readLong(), data.readInt() != 0, data.createTypedArrayList(Post.CREATOR), data.readInt() != 0);
			reply.writeNoException();
			break;
		case 18:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			// The account id is read before the presence marker, so a profile, when present,
			// starts right after that marker.
			onProfileLoaded(data.readLong(), data.readInt() != 0 ? (FullProfile) FullProfile.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			break;
		case 19:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onProfileUpdated(data.readInt() != 0 ? (FullProfile) FullProfile.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			break;
		case 20:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onPhotoLoaded(data.readInt() != 0 ? (PhotoData) PhotoData.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			break;
		case 21:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onProfileRefreshed(data.readLong(), data.readInt() != 0 ? (FullProfile) FullProfile.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			break;
		case 22:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			// The list comes first here, and the trailing int goes through as a plain number
			// instead of being turned into a boolean.
			onMessageThreadsLoaded(data.createTypedArrayList(MessageThread.CREATOR), data.readInt() != 0, data.readInt());
			reply.writeNoException();
			break;
		case 23:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			// Both trailing ints become booleans, whereas in case 22 the last int stays an int.
			onPrivateMessagesLoaded(data.createTypedArrayList(PrivateMessage.CREATOR), data.readInt() != 0,
				data.readInt() != 0);
			reply.writeNoException();
			break;
		case 24:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onEventsLoaded(data.createTypedArrayList(Event.CREATOR));
			reply.writeNoException();
			break;
		case 25:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onEventLoaded(data.readInt() != 0 ? (FullEvent) FullEvent.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			break;
		case 26:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onVideoLoaded(data.readInt() != 0 ? (VideoData) VideoData.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			break;
		case 27:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			// The flag is read before the list, so a sender that wrote the list first would shift
			// every later read.
			onRichMediaChunksLoaded(data.readInt() != 0, data.createTypedArrayList(RichMediaChunk.CREATOR));
			reply.writeNoException();
			break;
		case 28:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onNameChanged(data.readInt() != 0, data.readString());
			reply.writeNoException();
			break;
		case 29:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			// Two ints are read back to back: the first is the change flag and the second is the
			// Post's presence marker. A parcel of 1, 0 therefore means onPostUpdated(true, null).
			onPostUpdated(data.readInt() != 0, data.readInt() != 0 ? (Post) Post.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			break;
		case 30:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onPostRemoved(data.readInt() != 0, data.readInt() != 0 ? (Post) Post.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			break;
		case 31:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onPostAdded(data.readInt() != 0, data.readInt() != 0 ? (Post) Post.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			break;
		case 32:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onLabelChanged(data.readInt() != 0, data.readString());
			reply.writeNoException();
			break;
		case 33:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onTitleChanged(data.readInt() != 0, data.readString());
			reply.writeNoException();
			break;
		case 34:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onMessageChanged(data.readInt() != 0, data.readString());
			reply.writeNoException();
			break;
		case 35:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onSubtitleChanged(data.readInt() != 0, data.readString());
			reply.writeNoException();
			break;
		case 36:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onDescriptionChanged(data.readInt() != 0, data.readString());
			reply.writeNoException();
			break;
		case 37:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onEnabledChanged(data.readInt() != 0);
			reply.writeNoException();
			break;
		case 38:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onVisibilityChanged(data.readInt() != 0);
			reply.writeNoException();
			break;
		case 39:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onIdReceived(data.readLong());
			reply.writeNoException();
			break;
		case 40:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onPlaceLoaded(data.readInt() != 0 ? (PlaceData) PlaceData.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			break;
		case 41:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onPlacesLoaded(data.createTypedArrayList(PlaceData.CREATOR));
			reply.writeNoException();
			break;
		case 42:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onPlacesRefreshed(data.createTypedArrayList(PlaceData.CREATOR));
			reply.writeNoException();
			break;
		case 43:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onRefreshDone();
			reply.writeNoException();
			break;
		case 44:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			// The layout is a profile list, then a string, then a boolean int; case 45 uses the
			// same layout for onProfilesRefreshed.
			onProfilesLoaded(data.createTypedArrayList(FullProfile.CREATOR), data.readString(), data.readInt() != 0);
			reply.writeNoException();
			break;
		case 45:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onProfilesRefreshed(data.createTypedArrayList(FullProfile.CREATOR), data.readString(), data.readInt() != 0);
			reply.writeNoException();
			break;
		case 46:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onActiveChanged(data.readInt() != 0);
			reply.writeNoException();
			break;
		case 47:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onSelectedChanged(data.readInt() != 0);
			reply.writeNoException();
			break;
		case 48:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onProfilesAdded(data.readInt() != 0, data.createTypedArrayList(FullProfile.CREATOR));
			reply.writeNoException();
			break;
		case 49:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onProfilesRemoved(data.readInt() != 0, data.createTypedArrayList(FullProfile.CREATOR));
			reply.writeNoException();
			break;
		case 50:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onPhonesLoaded(data.createTypedArrayList(Phone.CREATOR));
			reply.writeNoException();
			break;
		case 51:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onCouponLoaded(data.readInt() != 0 ? (Coupon) Coupon.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			break;
		case 52:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onVoucherLoaded(data.readInt() != 0 ? (Voucher) Voucher.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			break;
		case 53:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onCouponsLoaded(data.createTypedArrayList(Coupon.CREATOR));
			reply.writeNoException();
			break;
		case 54:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			// Three reads come before the optional Voucher: the flag, the status int and the
			// presence marker. For instance, 1, 3, 0 delivers onVoucherResult(true, 3, null) and
			// reads nothing further.
			onVoucherResult(data.readInt() != 0, data.readInt(), data.readInt() != 0 ? (Voucher) Voucher.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			break;
		case 55:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onEnabledStateChanged(data.readInt() != 0);
			reply.writeNoException();
			break;
		case 56:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onVouchersLoaded(data.createTypedArrayList(Voucher.CREATOR), data.readInt() != 0);
			reply.writeNoException();
			break;
		case 57:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onError(data.readInt() != 0 ? (ElrefenError) ElrefenError.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			break;
		case 58:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onRefreshChanged(data.readInt() != 0);
			reply.writeNoException();
			break;
		case 59:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onSyncComplete();
			reply.writeNoException();
			break;
		case 60: {
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			boolean known = isKnown(data.readString());
			reply.writeNoException();
			reply.writeInt(known ? 1 : 0);
			break;
		}
		case 61:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onHiddenChanged(data.readInt() != 0);
			reply.writeNoException();
			break;
		case 62:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onUrlChanged(data.readInt() != 0, data.readString());
			reply.writeNoException();
			break;
		case 63:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			// A single string is followed by a string list that createStringArrayList builds.
			onStringsLoaded(data.readString(), data.createStringArrayList());
			reply.writeNoException();
			break;
		case 64:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			// Cases 64 and 65 share a layout: a change flag, then the presence marker and the
			// optional Bundle.
			onBundleStatus(data.readInt() != 0, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			break;
		case 65:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onBundleUpdated(data.readInt() != 0, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			break;
		case 66:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onTagsChanged(data.readInt() != 0, data.createStringArrayList());
			reply.writeNoException();
			break;
		case 67:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onErrorCode(data.readInt());
			reply.writeNoException();
			break;
		case 68:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onStatusCode(data.readInt());
			reply.writeNoException();
			break;
		case 69:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onClosed();
			reply.writeNoException();
			break;
		case 70:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			// Unlike most cases, the optional Bundle is read before the int, so its presence
			// marker is the first value after the token.
			onBundleReceived(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null, data.readInt());
			reply.writeNoException();
			break;
		case 71:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			// The key string is read before the Bundle's presence marker.
			onBundleKeyed(data.readString(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
			reply.writeNoException();
			break;
		case 72:
			data.enforceInterface("com.elrefen.android.client.IElrefenServiceCallback");
			onFullProfilesLoaded(data.createTypedArrayList(FullProfile.CREATOR));
			reply.writeNoException();
			break;
		// The descriptor query is answered by writing the interface name into the reply, with no
		// token check and no exception header.
		case IBinder.INTERFACE_TRANSACTION:
			reply.writeString("com.elrefen.android.client.IElrefenServiceCallback");
			break;
		default:
			// Any unrecognized code goes to Binder.onTransact, and its result becomes the return
			// value.
			ok = super.onTransact(id, data, reply, flags);
		}
		// A true result tells the Binder runtime that the transaction was handled and the reply
		// should go back.
		return ok;
	}
}
