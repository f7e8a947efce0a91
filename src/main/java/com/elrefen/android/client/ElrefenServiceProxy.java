/*
 * Marshals each interface call into a Binder transaction on one remote binder and unmarshals the
 * reply. Every method takes the same path: request() starts a Parcel with the interface token, the
 * method appends its arguments, send() runs a blocking transact and checks the reply's exception
 * header, and the method reads zero or one result before recycling the reply. Request Parcels are
 * handed to send(), which recycles them whatever the outcome, while reply Parcels belong to the
 * caller once send() returns. Results come back as raw ints and longs, ints read as booleans,
 * flagged Parcelables, or string and typed lists. The only state is the binder fixed at
 * construction.
 */
package com.elrefen.android.client;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.elrefen.android.client.data.ContactSignature;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.PhotoData;

import java.util.List;

/**
 * Client side of ElrefenServiceStub: each call writes the interface token and its arguments in
 * the order the stub's onTransact reads them, sends the stub's transaction code and reads the
 * reply the way the stub writes it. The older IHomeService names reach here through their
 * default methods.
 */
final class ElrefenServiceProxy implements IHomeService {
    /**
     * Binder handle of the service. Every transaction goes through it, and asBinder returns it, so
     * the proxy and this handle name the same remote object.
     */
    private final IBinder remote;

    /**
     * Stores the binder as given. No transaction happens until the first interface method is
     * called.
     */
    ElrefenServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        // Returns the binder every transaction below is sent through, not a new local one.
        return remote;
    }

    /**
     * Every request starts here, with the token written before any argument. Callers append their
     * arguments only after this returns, in the exact order the stub reads them.
     */
    private static Parcel request() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(ElrefenServiceStub.DESCRIPTOR);
        return data;
    }

    /** A nullable Parcelable travels as a flag int, 1 followed by the object or a lone 0. */
    static void writeNullable(Parcel data, Parcelable value) {
        if (value != null) {
            data.writeInt(1);
            // Flag 0 asks for a plain write, so the object's fields follow the 1 directly.
            // Example: uploadPhoto(null) sends the token then 0, while a non-null Uri sends the
            // token, 1, then the Uri's own fields.
            value.writeToParcel(data, 0);
        } else {
            data.writeInt(0);
        }
    }

    /**
     * Sends the transaction and recycles the request. The returned reply is past its exception
     * header (a remote exception is rethrown here); the caller recycles it. The callback proxy
     * sends through it too.
     */
    static Parcel send(IBinder remote, int code, Parcel data) throws RemoteException {
        // Obtained before the try so that the catch can recycle it if transact or readException
        // throws.
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make the call synchronous: transact returns only after the stub has filled
            // the reply, which is why the reply can be read at once.
            remote.transact(code, data, reply, 0);
            // Exceptions rebuilt from the header, such as SecurityException or
            // IllegalArgumentException, are RuntimeException subclasses. That is why the catch
            // covers RuntimeException as well as RemoteException.
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            // The reply is recycled only on failure. On success, ownership passes to the caller,
            // who must recycle it after reading.
            reply.recycle();
            throw e;
        } finally {
            // The request is recycled on both paths, so no caller may read or reuse its Parcel
            // after passing it here.
            data.recycle();
        }
        return reply;
    }

    /**
     * Instance shortcut that always uses the field binder.
     */
    private Parcel send(int code, Parcel data) throws RemoteException {
        return send(remote, code, data);
    }

    @Override
    public int getConnectionState() throws RemoteException {
        Parcel reply = send(ElrefenServiceStub.TRANSACTION_getConnectionState, request());
        // Reads exactly one int after the header. The stub must write nothing else before it, or
        // this value would be misread.
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public boolean isLoginBlocked() throws RemoteException {
        Parcel reply = send(ElrefenServiceStub.TRANSACTION_isLoginBlocked, request());
        // Booleans travel as ints and any non-zero value reads as true. A reply of 1 or of 2 both
        // give true, and only 0 gives false.
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    @Override
    public boolean isSyncAborted() throws RemoteException {
        Parcel reply = send(ElrefenServiceStub.TRANSACTION_isSyncAborted, request());
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    @Override
    public void setLoginEmail(String p1) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        // The reply is recycled unread. For a void call, send returning normally already shows the
        // stub wrote no exception.
        send(ElrefenServiceStub.TRANSACTION_setLoginEmail, data).recycle();
    }

    @Override
    public boolean setPassword(String p1) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        // This call writes a string and then waits for a boolean, decoded the same int-to-boolean
        // way as isLoginBlocked.
        Parcel reply = send(ElrefenServiceStub.TRANSACTION_setPassword, data);
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    @Override
    public boolean login() throws RemoteException {
        Parcel reply = send(ElrefenServiceStub.TRANSACTION_login, request());
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    @Override
    public void stopSession() throws RemoteException {
        // With no arguments, the request holds only the interface token.
        send(ElrefenServiceStub.TRANSACTION_stopSession, request()).recycle();
    }

    @Override
    public void pauseUpdates() throws RemoteException {
        send(ElrefenServiceStub.TRANSACTION_pauseUpdates, request()).recycle();
    }

    @Override
    public void clearCache() throws RemoteException {
        // Same token-only request. Only the transaction code tells the stub which action is meant.
        send(ElrefenServiceStub.TRANSACTION_clearCache, request()).recycle();
    }

    @Override
    public void stopLater() throws RemoteException {
        send(ElrefenServiceStub.TRANSACTION_stopLater, request()).recycle();
    }

    @Override
    public void refreshAll() throws RemoteException {
        send(ElrefenServiceStub.TRANSACTION_refreshAll, request()).recycle();
    }

    @Override
    public void loadFeedPage(int p1) throws RemoteException {
        Parcel data = request();
        // One int argument follows the token.
        data.writeInt(p1);
        send(ElrefenServiceStub.TRANSACTION_loadFeedPage, data).recycle();
    }

    @Override
    public void postStatus(String p1, boolean p2) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        // Example: postStatus("hi", true) sends the token, the string "hi", then the int 1. False
        // would send 0.
        data.writeInt(p2 ? 1 : 0);
        send(ElrefenServiceStub.TRANSACTION_postStatus, data).recycle();
    }

    @Override
    public void uploadPhoto(Uri p1) throws RemoteException {
        Parcel data = request();
        // A null Uri is sent as the single int 0. A non-null one is sent as 1 followed by the
        // Uri's fields.
        writeNullable(data, p1);
        send(ElrefenServiceStub.TRANSACTION_uploadPhoto, data).recycle();
    }

    @Override
    public void uploadPhotoData(String p1, PhotoData p2) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        // The string goes before the flagged PhotoData. Swapping them would shift every value the
        // stub reads after the token.
        writeNullable(data, p2);
        send(ElrefenServiceStub.TRANSACTION_uploadPhotoData, data).recycle();
    }

    @Override
    public void loadWall(long p1, int p2, int p3) throws RemoteException {
        Parcel data = request();
        // Layout is one long and then two ints. writeLong takes 8 bytes and writeInt 4, so the
        // stub must read matching widths in this order.
        data.writeLong(p1);
        data.writeInt(p2);
        data.writeInt(p3);
        send(ElrefenServiceStub.TRANSACTION_loadWall, data).recycle();
    }

    @Override
    public void loadUser(long p1) throws RemoteException {
        Parcel data = request();
        data.writeLong(p1);
        send(ElrefenServiceStub.TRANSACTION_loadUser, data).recycle();
    }

    @Override
    public void loadAlbums(long p1, int p2, int p3) throws RemoteException {
        Parcel data = request();
        data.writeLong(p1);
        data.writeInt(p2);
        data.writeInt(p3);
        send(ElrefenServiceStub.TRANSACTION_loadAlbums, data).recycle();
    }

    @Override
    public void loadAlbumPhotos(long p1, String p2, int p3, int p4) throws RemoteException {
        Parcel data = request();
        // Long, string, int, int. The string sits between fixed-width values, so its position must
        // match the stub exactly.
        data.writeLong(p1);
        data.writeString(p2);
        data.writeInt(p3);
        data.writeInt(p4);
        send(ElrefenServiceStub.TRANSACTION_loadAlbumPhotos, data).recycle();
    }

    @Override
    public void postOnWall(long p1, String p2, long p3) throws RemoteException {
        Parcel data = request();
        data.writeLong(p1);
        data.writeString(p2);
        // The two longs are split by the string, so their order cannot change unless the stub
        // changes in step.
        data.writeLong(p3);
        send(ElrefenServiceStub.TRANSACTION_postOnWall, data).recycle();
    }

    @Override
    public void sendChatMessage(String p1, long p2, String p3) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        // String, long, string. The same types in another order, as in sendMessage, make a
        // different layout.
        data.writeLong(p2);
        data.writeString(p3);
        send(ElrefenServiceStub.TRANSACTION_sendChatMessage, data).recycle();
    }

    @Override
    public void setProperty(String p1, String p2) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        data.writeString(p2);
        send(ElrefenServiceStub.TRANSACTION_setProperty, data).recycle();
    }

    @Override
    public void removeTag(String p1) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        send(ElrefenServiceStub.TRANSACTION_removeTag, data).recycle();
    }

    @Override
    public void loadPhotoLikers(String p1) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        send(ElrefenServiceStub.TRANSACTION_loadPhotoLikers, data).recycle();
    }

    @Override
    public void likeStatus(long p1, String p2) throws RemoteException {
        Parcel data = request();
        data.writeLong(p1);
        data.writeString(p2);
        // Long then string, the same layout as sendFriendRequest and toggleStatusLike. The
        // transaction code alone separates them.
        send(ElrefenServiceStub.TRANSACTION_likeStatus, data).recycle();
    }

    @Override
    public void sendFriendRequest(long p1, String p2) throws RemoteException {
        Parcel data = request();
        data.writeLong(p1);
        data.writeString(p2);
        send(ElrefenServiceStub.TRANSACTION_sendFriendRequest, data).recycle();
    }

    @Override
    public void loadPhotoCommentPage(String p1, int p2, int p3) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        data.writeInt(p2);
        data.writeInt(p3);
        send(ElrefenServiceStub.TRANSACTION_loadPhotoCommentPage, data).recycle();
    }

    @Override
    public void loadCommentLikers(long p1, String p2, int p3, int p4) throws RemoteException {
        Parcel data = request();
        data.writeLong(p1);
        data.writeString(p2);
        data.writeInt(p3);
        data.writeInt(p4);
        send(ElrefenServiceStub.TRANSACTION_loadCommentLikers, data).recycle();
    }

    @Override
    public void openAlbum(String p1) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        send(ElrefenServiceStub.TRANSACTION_openAlbum, data).recycle();
    }

    @Override
    public void postPhotoComment(long p1, long p2, String p3) throws RemoteException {
        Parcel data = request();
        data.writeLong(p1);
        data.writeLong(p2);
        // Two longs come first, then the string.
        data.writeString(p3);
        send(ElrefenServiceStub.TRANSACTION_postPhotoComment, data).recycle();
    }

    @Override
    public void loadVoucher(String p1, int p2) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        data.writeInt(p2);
        send(ElrefenServiceStub.TRANSACTION_loadVoucher, data).recycle();
    }

    @Override
    public void resetState() throws RemoteException {
        // Token-only request. The void reply is checked for an exception and dropped.
        send(ElrefenServiceStub.TRANSACTION_resetState, request()).recycle();
    }

    @Override
    public void loadEventDetails(String p1) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        send(ElrefenServiceStub.TRANSACTION_loadEventDetails, data).recycle();
    }

    @Override
    public void lookupUser(String p1) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        send(ElrefenServiceStub.TRANSACTION_lookupUser, data).recycle();
    }

    @Override
    public void loadPagePhotos(String p1, int p2, int p3) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        data.writeInt(p2);
        data.writeInt(p3);
        send(ElrefenServiceStub.TRANSACTION_loadPagePhotos, data).recycle();
    }

    @Override
    public void loadStatusComments(long p1, long p2, int p3, int p4) throws RemoteException {
        Parcel data = request();
        data.writeLong(p1);
        data.writeLong(p2);
        data.writeInt(p3);
        data.writeInt(p4);
        send(ElrefenServiceStub.TRANSACTION_loadStatusComments, data).recycle();
    }

    @Override
    public void loadEventWall(String p1, int p2, int p3) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        data.writeInt(p2);
        data.writeInt(p3);
        send(ElrefenServiceStub.TRANSACTION_loadEventWall, data).recycle();
    }

    @Override
    public boolean isFriend(long p1) throws RemoteException {
        Parcel data = request();
        data.writeLong(p1);
        Parcel reply = send(ElrefenServiceStub.TRANSACTION_isFriend, data);
        boolean result = reply.readInt() != 0;
        // Takes a long and returns a boolean in one round trip. The request is already recycled
        // inside send before this reads the reply.
        reply.recycle();
        return result;
    }

    @Override
    public void reloadNotifications() throws RemoteException {
        send(ElrefenServiceStub.TRANSACTION_reloadNotifications, request()).recycle();
    }

    @Override
    public void loadMessageThreads(int p1, int p2, int p3) throws RemoteException {
        Parcel data = request();
        data.writeInt(p1);
        data.writeInt(p2);
        data.writeInt(p3);
        // Three ints in the order given, with nothing else after the token.
        send(ElrefenServiceStub.TRANSACTION_loadMessageThreads, data).recycle();
    }

    @Override
    public void loadThread(String p1, int p2) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        data.writeInt(p2);
        send(ElrefenServiceStub.TRANSACTION_loadThread, data).recycle();
    }

    @Override
    public void sendMessage(String p1, String p2, long p3) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        data.writeString(p2);
        data.writeLong(p3);
        // Two strings followed by a long. This is a different layout from sendChatMessage even
        // though the types overlap.
        send(ElrefenServiceStub.TRANSACTION_sendMessage, data).recycle();
    }

    @Override
    public void likePhoto(long p1) throws RemoteException {
        Parcel data = request();
        data.writeLong(p1);
        send(ElrefenServiceStub.TRANSACTION_likePhoto, data).recycle();
    }

    @Override
    public void unlikePhoto(long p1) throws RemoteException {
        Parcel data = request();
        data.writeLong(p1);
        // Same one-long layout as likePhoto. Only the transaction code tells the stub whether to
        // like or unlike.
        send(ElrefenServiceStub.TRANSACTION_unlikePhoto, data).recycle();
    }

    @Override
    public void loadProfile(long p1) throws RemoteException {
        Parcel data = request();
        data.writeLong(p1);
        send(ElrefenServiceStub.TRANSACTION_loadProfile, data).recycle();
    }

    @Override
    public long getMyUid() throws RemoteException {
        Parcel reply = send(ElrefenServiceStub.TRANSACTION_getMyUid, request());
        // Reads a full 64-bit value with readLong. Reading it as an int would take only part of it
        // and misalign any later read.
        long result = reply.readLong();
        reply.recycle();
        return result;
    }

    @Override
    public List getOnlineFriends() throws RemoteException {
        Parcel reply = send(ElrefenServiceStub.TRANSACTION_getOnlineFriends, request());
        // createStringArrayList reads a length and then that many strings. A length of -1 gives
        // null rather than an empty list, so callers must handle both.
        List result = reply.createStringArrayList();
        reply.recycle();
        return result;
    }

    @Override
    public boolean isContactOnline(String p1) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        Parcel reply = send(ElrefenServiceStub.TRANSACTION_isContactOnline, data);
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    @Override
    public Bundle getConversations() throws RemoteException {
        Parcel reply = send(ElrefenServiceStub.TRANSACTION_getConversations, request());
        // The reply mirrors writeNullable: a 0 flag gives null, and any other flag is followed by
        // the Bundle itself.
        Bundle result = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        reply.recycle();
        return result;
    }

    @Override
    public int getOngoingConversationCount() throws RemoteException {
        Parcel reply = send(ElrefenServiceStub.TRANSACTION_getOngoingConversationCount, request());
        // The count is whatever int the stub wrote. It is passed on as received.
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public Bundle getContactPreviews() throws RemoteException {
        Parcel reply = send(ElrefenServiceStub.TRANSACTION_getContactPreviews, request());
        // Same flag-then-Bundle layout as getConversations.
        Bundle result = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        reply.recycle();
        return result;
    }

    @Override
    public Bundle openConversation(String p1) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        Parcel reply = send(ElrefenServiceStub.TRANSACTION_openConversation, data);
        // Sends a string and receives a flagged Bundle. A flag of 0 returns null whatever string
        // was sent.
        Bundle result = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        reply.recycle();
        return result;
    }

    @Override
    public void closeChat(String p1) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        send(ElrefenServiceStub.TRANSACTION_closeChat, data).recycle();
    }

    @Override
    public void setChatPresence(int p1, String p2) throws RemoteException {
        Parcel data = request();
        // The int comes before the string here, the reverse of loadThread and loadVoucher. Each
        // method's own order is what the stub reads.
        data.writeInt(p1);
        data.writeString(p2);
        send(ElrefenServiceStub.TRANSACTION_setChatPresence, data).recycle();
    }

    @Override
    public void sendXmppMessage(Bundle p1) throws RemoteException {
        Parcel data = request();
        // A null Bundle is accepted and sent as the 0 flag.
        writeNullable(data, p1);
        send(ElrefenServiceStub.TRANSACTION_sendXmppMessage, data).recycle();
    }

    @Override
    public boolean isChatConnected() throws RemoteException {
        Parcel reply = send(ElrefenServiceStub.TRANSACTION_isChatConnected, request());
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    @Override
    public void connectChat() throws RemoteException {
        send(ElrefenServiceStub.TRANSACTION_connectChat, request()).recycle();
    }

    @Override
    public void disconnectChat() throws RemoteException {
        send(ElrefenServiceStub.TRANSACTION_disconnectChat, request()).recycle();
    }

    @Override
    public void sendChatStatusTo(String p1) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        send(ElrefenServiceStub.TRANSACTION_sendChatStatusTo, data).recycle();
    }

    @Override
    public void loadChatUnreadCounts() throws RemoteException {
        send(ElrefenServiceStub.TRANSACTION_loadChatUnreadCounts, request()).recycle();
    }

    @Override
    public void queueItems(List<String> p1) throws RemoteException {
        Parcel data = request();
        // writeStringList writes the list size and then each string, so an empty list sends only a
        // size of 0.
        data.writeStringList(p1);
        send(ElrefenServiceStub.TRANSACTION_queueItems, data).recycle();
    }

    @Override
    public void loadChatHistory(String p1, int p2, long p3, boolean p4) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        data.writeInt(p2);
        data.writeLong(p3);
        // Example: loadChatHistory(id, 20, 0L, false) sends the string, int 20, long 0, then int 0
        // for the boolean.
        data.writeInt(p4 ? 1 : 0);
        send(ElrefenServiceStub.TRANSACTION_loadChatHistory, data).recycle();
    }

    @Override
    public void loadPhotos(String[] p1, String p2, long p3, boolean p4) throws RemoteException {
        Parcel data = request();
        // writeStringArray sends the array length and then each element. The array comes first
        // here, before the single string.
        data.writeStringArray(p1);
        data.writeString(p2);
        data.writeLong(p3);
        data.writeInt(p4 ? 1 : 0);
        send(ElrefenServiceStub.TRANSACTION_loadPhotos, data).recycle();
    }

    @Override
    public void acceptFriend(long p1) throws RemoteException {
        Parcel data = request();
        data.writeLong(p1);
        send(ElrefenServiceStub.TRANSACTION_acceptFriend, data).recycle();
    }

    @Override
    public boolean isWorking() throws RemoteException {
        Parcel reply = send(ElrefenServiceStub.TRANSACTION_isWorking, request());
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    @Override
    public void saveImageToGallery(String p1) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        send(ElrefenServiceStub.TRANSACTION_saveImageToGallery, data).recycle();
    }

    @Override
    public void registerCallback(IElrefenServiceCallback p1) throws RemoteException {
        Parcel data = request();
        // Only the callback's binder crosses the process boundary. A null callback is sent as a
        // null binder instead of failing here.
        data.writeStrongBinder(p1 != null ? p1.asBinder() : null);
        send(ElrefenServiceStub.TRANSACTION_registerCallback, data).recycle();
    }

    @Override
    public void unregisterCallback(IElrefenServiceCallback p1) throws RemoteException {
        Parcel data = request();
        // Passing the same callback object sends the same binder that registerCallback sent.
        data.writeStrongBinder(p1 != null ? p1.asBinder() : null);
        send(ElrefenServiceStub.TRANSACTION_unregisterCallback, data).recycle();
    }

    @Override
    public boolean isNueDisplayed() throws RemoteException {
        Parcel reply = send(ElrefenServiceStub.TRANSACTION_isNueDisplayed, request());
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    @Override
    public void setNueDisplayed(boolean p1) throws RemoteException {
        Parcel data = request();
        // Sent as 1 or 0, the same encoding isNueDisplayed reads back through its non-zero test.
        data.writeInt(p1 ? 1 : 0);
        send(ElrefenServiceStub.TRANSACTION_setNueDisplayed, data).recycle();
    }

    @Override
    public void savePreferences() throws RemoteException {
        send(ElrefenServiceStub.TRANSACTION_savePreferences, request()).recycle();
    }

    @Override
    public void updateWidget() throws RemoteException {
        send(ElrefenServiceStub.TRANSACTION_updateWidget, request()).recycle();
    }

    @Override
    public void updateLocation(float p1, float p2) throws RemoteException {
        Parcel data = request();
        // Two floats at single precision. Any double value is narrowed by the float parameters
        // before it reaches the Parcel.
        data.writeFloat(p1);
        data.writeFloat(p2);
        send(ElrefenServiceStub.TRANSACTION_updateLocation, data).recycle();
    }

    @Override
    public void postEventComment(String p1, String p2) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        data.writeString(p2);
        send(ElrefenServiceStub.TRANSACTION_postEventComment, data).recycle();
    }

    @Override
    public void checkIn(String p1, float p2, float p3) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        // The string comes first and the two floats follow in the order given.
        data.writeFloat(p2);
        data.writeFloat(p3);
        send(ElrefenServiceStub.TRANSACTION_checkIn, data).recycle();
    }

    @Override
    public void fetchPhotoTags(String p1) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        send(ElrefenServiceStub.TRANSACTION_fetchPhotoTags, data).recycle();
    }

    @Override
    public void searchPlaces(String p1, int p2, int p3) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        data.writeInt(p2);
        data.writeInt(p3);
        send(ElrefenServiceStub.TRANSACTION_searchPlaces, data).recycle();
    }

    @Override
    public void selectItem(String p1) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        send(ElrefenServiceStub.TRANSACTION_selectItem, data).recycle();
    }

    @Override
    public List getFriends() throws RemoteException {
        Parcel reply = send(ElrefenServiceStub.TRANSACTION_getFriends, request());
        // createTypedArrayList rebuilds each element through FullProfile.CREATOR. A list length of
        // -1 comes back as null, not empty.
        List result = reply.createTypedArrayList(FullProfile.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public List getFriendsAndMe() throws RemoteException {
        Parcel reply = send(ElrefenServiceStub.TRANSACTION_getFriendsAndMe, request());
        List result = reply.createTypedArrayList(FullProfile.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public FullProfile getProfile(long p1) throws RemoteException {
        Parcel data = request();
        data.writeLong(p1);
        Parcel reply = send(ElrefenServiceStub.TRANSACTION_getProfile, data);
        // Flag-then-object, as in writeNullable. A 0 flag gives null, and otherwise the profile's
        // fields are read right after the flag.
        FullProfile result = reply.readInt() != 0 ? (FullProfile) FullProfile.CREATOR.createFromParcel(reply) : null;
        reply.recycle();
        return result;
    }

    @Override
    public List getPendingRequests() throws RemoteException {
        Parcel reply = send(ElrefenServiceStub.TRANSACTION_getPendingRequests, request());
        // Same typed-list read as getFriends, for a different transaction code.
        List result = reply.createTypedArrayList(FullProfile.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public void refreshProfile(long p1) throws RemoteException {
        Parcel data = request();
        data.writeLong(p1);
        send(ElrefenServiceStub.TRANSACTION_refreshProfile, data).recycle();
    }

    @Override
    public void loadCoupon(String p1, int p2) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        data.writeInt(p2);
        send(ElrefenServiceStub.TRANSACTION_loadCoupon, data).recycle();
    }

    @Override
    public void toggleStatusLike(long p1, String p2) throws RemoteException {
        Parcel data = request();
        data.writeLong(p1);
        data.writeString(p2);
        send(ElrefenServiceStub.TRANSACTION_toggleStatusLike, data).recycle();
    }

    @Override
    public void setAvatar(String p1, int p2, int p3) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        data.writeInt(p2);
        data.writeInt(p3);
        // String, then two ints.
        send(ElrefenServiceStub.TRANSACTION_setAvatar, data).recycle();
    }

    @Override
    public void loadPlace(String p1) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        send(ElrefenServiceStub.TRANSACTION_loadPlace, data).recycle();
    }

    @Override
    public void deletePhotoTag(String p1) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        send(ElrefenServiceStub.TRANSACTION_deletePhotoTag, data).recycle();
    }

    @Override
    public void searchNearbyPlaces(float p1, float p2, int p3, int p4, boolean p5) throws RemoteException {
        Parcel data = request();
        data.writeFloat(p1);
        data.writeFloat(p2);
        data.writeInt(p3);
        data.writeInt(p4);
        // Five arguments in a fixed order: two floats, two ints, and the boolean as 1 or 0.
        // Example: (1.5f, 2.5f, 0, 10, true) sends 1.5, 2.5, 0, 10, 1.
        data.writeInt(p5 ? 1 : 0);
        send(ElrefenServiceStub.TRANSACTION_searchNearbyPlaces, data).recycle();
    }

    @Override
    public void tagPhoto(String p1, String p2, String p3) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        data.writeString(p2);
        // All three arguments are strings, so a reordering here would still compile and reach the
        // stub with the values in the wrong places.
        data.writeString(p3);
        send(ElrefenServiceStub.TRANSACTION_tagPhoto, data).recycle();
    }

    @Override
    public void loadAgenda(String p1) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        send(ElrefenServiceStub.TRANSACTION_loadAgenda, data).recycle();
    }

    @Override
    public void loadHomeFeed(int p1, int p2) throws RemoteException {
        Parcel data = request();
        data.writeInt(p1);
        data.writeInt(p2);
        // Two ints in the order given.
        send(ElrefenServiceStub.TRANSACTION_loadHomeFeed, data).recycle();
    }

    @Override
    public void lockItem(String p1) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        send(ElrefenServiceStub.TRANSACTION_lockItem, data).recycle();
    }

    @Override
    public void clearNotifications() throws RemoteException {
        send(ElrefenServiceStub.TRANSACTION_clearNotifications, request()).recycle();
    }

    @Override
    public void queueRange(List<ContactSignature> p1, int p2, int p3) throws RemoteException {
        Parcel data = request();
        // writeTypedList writes the size and then each ContactSignature, each preceded by its own
        // presence marker. The two ints follow the whole list.
        data.writeTypedList(p1);
        data.writeInt(p2);
        data.writeInt(p3);
        send(ElrefenServiceStub.TRANSACTION_queueRange, data).recycle();
    }

    @Override
    public void loadFriendSuggestions() throws RemoteException {
        send(ElrefenServiceStub.TRANSACTION_loadFriendSuggestions, request()).recycle();
    }

    @Override
    public void loadInviteList() throws RemoteException {
        send(ElrefenServiceStub.TRANSACTION_loadInviteList, request()).recycle();
    }

    @Override
    public void loadChatUsers() throws RemoteException {
        send(ElrefenServiceStub.TRANSACTION_loadChatUsers, request()).recycle();
    }

    @Override
    public void sendFriendRequests(Bundle p1) throws RemoteException {
        Parcel data = request();
        // Same flagged-Bundle layout as sendXmppMessage.
        writeNullable(data, p1);
        send(ElrefenServiceStub.TRANSACTION_sendFriendRequests, data).recycle();
    }

    @Override
    public void sendInvitations(List<String> p1) throws RemoteException {
        Parcel data = request();
        // Same size-then-strings layout as queueItems.
        data.writeStringList(p1);
        send(ElrefenServiceStub.TRANSACTION_sendInvitations, data).recycle();
    }

    @Override
    public boolean isDataStoreReady() throws RemoteException {
        Parcel reply = send(ElrefenServiceStub.TRANSACTION_isDataStoreReady, request());
        // Boolean reply decoded as non-zero means true.
        boolean result = reply.readInt() != 0;
        reply.recycle();
        return result;
    }

    @Override
    public void removeFriend(long p1) throws RemoteException {
        Parcel data = request();
        // One long argument and no result.
        data.writeLong(p1);
        send(ElrefenServiceStub.TRANSACTION_removeFriend, data).recycle();
    }

    @Override
    public void checkinPlace(String p1, String p2) throws RemoteException {
        Parcel data = request();
        data.writeString(p1);
        // Two strings in the order given. The reply carries only the exception header and is
        // recycled unread.
        data.writeString(p2);
        send(ElrefenServiceStub.TRANSACTION_checkinPlace, data).recycle();
    }
}
