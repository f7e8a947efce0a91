/*
 * Receives incoming Binder transactions for the service interface and turns each one back into a
 * plain Java call on an abstract method that a subclass implements. asInterface gives callers this
 * object directly when it lives in the same process, or wraps a remote binder in an
 * ElrefenServiceProxy. onTransact switches on the transaction code, checks the interface token,
 * reads the arguments from the data parcel in a fixed order, calls the method, then writes a
 * no-exception header and any return value into the reply. The numeric codes and the argument
 * order of each case form a wire contract: a caller must write exactly the values each case reads,
 * in the same sequence.
 */
package com.elrefen.android.client;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.elrefen.android.client.data.ContactSignature;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.PhotoData;

import java.util.List;

/**
 * Left abstract so that a concrete subclass supplies every IHomeService method; this class only
 * unpacks and repacks parcels around those calls. It holds no fields of its own apart from the
 * static constants, so all service state lives in the subclass.
 */
public abstract class ElrefenServiceStub extends Binder implements IHomeService
{
	/**
	 * Interface token checked by every enforceInterface call below and returned for
	 * INTERFACE_TRANSACTION. Callers must write this exact string at the head of each data parcel,
	 * so changing it rejects every caller that still sends the old value.
	 */
	static final String DESCRIPTOR = "com.elrefen.android.client.IElrefenService";

	/**
	 * Codes run from 1 to 103 with no gaps, and 1 equals Binder.FIRST_CALL_TRANSACTION, so all of
	 * them stay inside the range Binder reserves for user calls and cannot collide with
	 * INTERFACE_TRANSACTION. A number is the only thing identifying a call on the wire.
	 * Renumbering or reusing a code makes an existing caller invoke a different method with a
	 * parcel laid out for another one, so new calls should take new numbers at the end.
	 */
	static final int TRANSACTION_getConnectionState = 1;
	static final int TRANSACTION_isLoginBlocked = 2;
	static final int TRANSACTION_isSyncAborted = 3;
	static final int TRANSACTION_setLoginEmail = 4;
	static final int TRANSACTION_setPassword = 5;
	static final int TRANSACTION_login = 6;
	static final int TRANSACTION_stopSession = 7;
	static final int TRANSACTION_pauseUpdates = 8;
	static final int TRANSACTION_clearCache = 9;
	static final int TRANSACTION_stopLater = 10;
	static final int TRANSACTION_refreshAll = 11;
	static final int TRANSACTION_loadFeedPage = 12;
	static final int TRANSACTION_postStatus = 13;
	static final int TRANSACTION_uploadPhoto = 14;
	static final int TRANSACTION_uploadPhotoData = 15;
	static final int TRANSACTION_loadWall = 16;
	static final int TRANSACTION_loadUser = 17;
	static final int TRANSACTION_loadAlbums = 18;
	static final int TRANSACTION_loadAlbumPhotos = 19;
	static final int TRANSACTION_postOnWall = 20;
	static final int TRANSACTION_sendChatMessage = 21;
	static final int TRANSACTION_setProperty = 22;
	static final int TRANSACTION_removeTag = 23;
	static final int TRANSACTION_loadPhotoLikers = 24;
	static final int TRANSACTION_likeStatus = 25;
	static final int TRANSACTION_sendFriendRequest = 26;
	static final int TRANSACTION_loadPhotoCommentPage = 27;
	static final int TRANSACTION_loadCommentLikers = 28;
	static final int TRANSACTION_openAlbum = 29;
	static final int TRANSACTION_postPhotoComment = 30;
	static final int TRANSACTION_loadVoucher = 31;
	static final int TRANSACTION_resetState = 32;
	static final int TRANSACTION_loadEventDetails = 33;
	static final int TRANSACTION_lookupUser = 34;
	static final int TRANSACTION_loadPagePhotos = 35;
	static final int TRANSACTION_loadStatusComments = 36;
	static final int TRANSACTION_loadEventWall = 37;
	static final int TRANSACTION_isFriend = 38;
	static final int TRANSACTION_reloadNotifications = 39;
	static final int TRANSACTION_loadMessageThreads = 40;
	static final int TRANSACTION_loadThread = 41;
	static final int TRANSACTION_sendMessage = 42;
	static final int TRANSACTION_likePhoto = 43;
	static final int TRANSACTION_unlikePhoto = 44;
	static final int TRANSACTION_loadProfile = 45;
	static final int TRANSACTION_getMyUid = 46;
	static final int TRANSACTION_getOnlineFriends = 47;
	static final int TRANSACTION_isContactOnline = 48;
	static final int TRANSACTION_getConversations = 49;
	static final int TRANSACTION_getOngoingConversationCount = 50;
	static final int TRANSACTION_getContactPreviews = 51;
	static final int TRANSACTION_openConversation = 52;
	static final int TRANSACTION_closeChat = 53;
	static final int TRANSACTION_setChatPresence = 54;
	static final int TRANSACTION_sendXmppMessage = 55;
	static final int TRANSACTION_isChatConnected = 56;
	static final int TRANSACTION_connectChat = 57;
	static final int TRANSACTION_disconnectChat = 58;
	static final int TRANSACTION_sendChatStatusTo = 59;
	static final int TRANSACTION_loadChatUnreadCounts = 60;
	static final int TRANSACTION_queueItems = 61;
	static final int TRANSACTION_loadChatHistory = 62;
	static final int TRANSACTION_loadPhotos = 63;
	static final int TRANSACTION_acceptFriend = 64;
	static final int TRANSACTION_isWorking = 65;
	static final int TRANSACTION_saveImageToGallery = 66;
	static final int TRANSACTION_registerCallback = 67;
	static final int TRANSACTION_unregisterCallback = 68;
	static final int TRANSACTION_isNueDisplayed = 69;
	static final int TRANSACTION_setNueDisplayed = 70;
	static final int TRANSACTION_savePreferences = 71;
	static final int TRANSACTION_updateWidget = 72;
	static final int TRANSACTION_updateLocation = 73;
	static final int TRANSACTION_postEventComment = 74;
	static final int TRANSACTION_checkIn = 75;
	static final int TRANSACTION_fetchPhotoTags = 76;
	static final int TRANSACTION_searchPlaces = 77;
	static final int TRANSACTION_selectItem = 78;
	static final int TRANSACTION_getFriends = 79;
	static final int TRANSACTION_getFriendsAndMe = 80;
	static final int TRANSACTION_getProfile = 81;
	static final int TRANSACTION_getPendingRequests = 82;
	static final int TRANSACTION_refreshProfile = 83;
	static final int TRANSACTION_loadCoupon = 84;
	static final int TRANSACTION_toggleStatusLike = 85;
	static final int TRANSACTION_setAvatar = 86;
	static final int TRANSACTION_loadPlace = 87;
	static final int TRANSACTION_deletePhotoTag = 88;
	static final int TRANSACTION_searchNearbyPlaces = 89;
	static final int TRANSACTION_tagPhoto = 90;
	static final int TRANSACTION_loadAgenda = 91;
	static final int TRANSACTION_loadHomeFeed = 92;
	static final int TRANSACTION_lockItem = 93;
	static final int TRANSACTION_clearNotifications = 94;
	static final int TRANSACTION_queueRange = 95;
	static final int TRANSACTION_loadFriendSuggestions = 96;
	static final int TRANSACTION_loadInviteList = 97;
	static final int TRANSACTION_loadChatUsers = 98;
	static final int TRANSACTION_sendFriendRequests = 99;
	static final int TRANSACTION_sendInvitations = 100;
	static final int TRANSACTION_isDataStoreReady = 101;
	static final int TRANSACTION_removeFriend = 102;
	static final int TRANSACTION_checkinPlace = 103;

	/**
	 * Registers this object under DESCRIPTOR. That registration is what lets asInterface later
	 * find the local object through queryLocalInterface instead of wrapping it in a proxy.
	 */
	public ElrefenServiceStub()
	{
		// After this call, queryLocalInterface(DESCRIPTOR) on this binder returns this object;
		// with any other descriptor it returns null.
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Returns null for a null binder. A binder from this process resolves to the local object so
	 * calls skip parceling. Any other binder is wrapped in a ElrefenServiceProxy that sends
	 * transactions across processes.
	 */
	public static IHomeService asInterface(IBinder obj)
	{
		if (obj == null)
			return null;

		// The instanceof check guards against a local object that is registered under the same
		// descriptor but does not implement IHomeService; such an object falls through and gets
		// wrapped in a proxy.
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin != null && iin instanceof IHomeService)
			return (IHomeService) iin;

		return new ElrefenServiceProxy(obj);
	}

	/**
	 * Returns this object, so the binder that a client receives and the service object are one and
	 * the same instance.
	 */
	@Override
	public IBinder asBinder()
	{return this;}

	/**
	 * Runs for every incoming call. For a remote caller it normally runs on a Binder thread pool
	 * thread, so the abstract methods it reaches can run concurrently and the subclass must
	 * synchronize any state they share. Each handled case returns true. If a method throws, its
	 * case returns before writeNoException, so no status header or result is written by the case;
	 * Binder's own transaction handling deals with the exception.
	 */
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{    
	  // The cases follow one pattern: enforceInterface, read the arguments, call the method, write
	  // the status, then write any result. The reads must match the caller's writes value for
	  // value, because a Parcel carries no field names or types and a mismatch misreads every
	  // later value.
	  switch (code)
	  {
	    // Built-in Binder query for the interface name. It needs no enforceInterface, because the
	    // caller sends no token and only wants the descriptor back.
	    case INTERFACE_TRANSACTION:     
	    	reply.writeString(DESCRIPTOR); 
	    	return true;
	    	
	    case TRANSACTION_getConnectionState: {
	    	// enforceInterface reads the token the caller wrote first and throws SecurityException
	    	// if it is not DESCRIPTOR. The token therefore has to be consumed before any argument
	    	// is read, or the first argument would be taken as the token.
	    	data.enforceInterface(DESCRIPTOR);
	        
	        int _result = this.getConnectionState();
	        // The status header comes before the result. The caller reads it first to learn
	        // whether an exception follows, so writing the int first would make the caller take
	        // the result as a status code.
	        reply.writeNoException();
	        reply.writeInt(_result);
	        
	        return true;
	    }
	    
	    case TRANSACTION_isLoginBlocked: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        boolean _result = this.isLoginBlocked();
	        reply.writeNoException();
	        // Booleans travel as ints. true becomes 1 and false becomes 0, and the reading side in
	        // this class treats any nonzero int as true.
	        reply.writeInt( (_result)?1:0 );
	        
	        return true;
	    }
	    
	    case TRANSACTION_isSyncAborted: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        boolean _result = this.isSyncAborted();
	        reply.writeNoException();
	        reply.writeInt( (_result)?1:0 );
	        
	        return true;
	    }
	    
	    case TRANSACTION_setLoginEmail: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        // readString returns null when the caller wrote a null string, so setLoginEmail and
	        // every other String parameter read this way can receive null.
	        String _p1 = data.readString();
	        this.setLoginEmail(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_setPassword: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        // Unlike setLoginEmail, this call sends a result: the reply holds the status header
	        // and then 1 or 0.
	        boolean _result = this.setPassword(_p1);
	        reply.writeNoException();
	        reply.writeInt( (_result)?1:0 );
	        
	        return true;
	    }
	    
	    case TRANSACTION_login: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        boolean _result = this.login();
	        reply.writeNoException();
	        reply.writeInt( (_result)?1:0 );
	        
	        return true;
	    }
	    
	    case TRANSACTION_stopSession: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        // Calls without arguments or a result still write the status header, so the caller can
	        // tell that the call finished and whether it threw.
	        this.stopSession();
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_pauseUpdates: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        this.pauseUpdates();
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_clearCache: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        this.clearCache();
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_stopLater: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        this.stopLater();
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_refreshAll: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        this.refreshAll();
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadFeedPage: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        // A single int argument; the caller's data parcel holds the token followed by this one
	        // int.
	        int _p1 = data.readInt();
	        this.loadFeedPage(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_postStatus: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        // Any nonzero int becomes true. For example, a caller that wrote 5 still delivers true
	        // to postStatus, while only 0 delivers false.
	        boolean _p2 = (data.readInt() != 0);
	        this.postStatus(_p1, _p2);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_uploadPhoto: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        // Nullable Parcelable pattern: a leading int of 0 means null and nothing else follows;
	        // a nonzero int means the Uri's contents come next. A null Uri therefore reaches
	        // uploadPhoto as null and costs one int on the wire.
	        Uri _p1 = null;
	        if (data.readInt() != 0)
	        {
	            _p1 = Uri.CREATOR.createFromParcel(data);
	        }
	        this.uploadPhoto(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_uploadPhotoData: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        // The string comes first and the flagged PhotoData second, so the caller has to write
	        // them in that order.
	        String _p1 = data.readString();
	        PhotoData _p2 = null;
	        if (data.readInt() != 0)
	        {
	            // When the flag is nonzero, PhotoData.CREATOR reads the object's fields from the
	            // same parcel, so whatever PhotoData writes and reads must agree with this
	            // position in the stream.
	            _p2 = (PhotoData) PhotoData.CREATOR.createFromParcel(data);
	        }
	        this.uploadPhotoData(_p1, _p2);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadWall: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        // Wire layout for this call: token, then a long, then two ints. Writing the long as an
	        // int on the caller's side would shift the two int reads and give wrong values.
	        long _p1 = data.readLong();
	        int _p2 = data.readInt();
	        int _p3 = data.readInt();
	        this.loadWall(_p1,_p2,_p3);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadUser: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        // A long argument takes eight bytes on the wire, so the caller must use writeLong and
	        // not writeInt.
	        long _p1 = data.readLong();
	        this.loadUser(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadAlbums: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        long _p1 = data.readLong();
	        int _p2 = data.readInt();
	        int _p3 = data.readInt();
	        this.loadAlbums(_p1,_p2,_p3);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadAlbumPhotos: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        long _p1 = data.readLong();
	        // A string comes between the long and the two ints here, unlike loadWall and
	        // loadAlbums, which put the long directly before the ints.
	        String _p2 = data.readString();
	        int _p3 = data.readInt();
	        int _p4 = data.readInt();
	        this.loadAlbumPhotos(_p1,_p2,_p3,_p4);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_postOnWall: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        // A long, a string and then a second long. Each read consumes exactly one value in
	        // order, so swapping the two longs on the caller's side would pass them to postOnWall
	        // the wrong way round without any error.
	        long _p1 = data.readLong();
	        String _p2 = data.readString();
	        long _p3 = data.readLong();
	        this.postOnWall(_p1,_p2,_p3);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_sendChatMessage: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        // This order starts with a string and then a long, the reverse of postOnWall, so each
	        // caller has to follow the layout of its own case.
	        String _p1 = data.readString();
	        long _p2 = data.readLong();
	        String _p3 = data.readString();
	        this.sendChatMessage(_p1,_p2,_p3);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_setProperty: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        // Both values are plain strings and either one may arrive as null.
	        String _p1 = data.readString();
	        String _p2 = data.readString();
	        this.setProperty(_p1,_p2);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_removeTag: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        this.removeTag(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadPhotoLikers: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        this.loadPhotoLikers(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_likeStatus: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        // Same long-then-string layout as sendFriendRequest and toggleStatusLike; the three
	        // cases read identical wire shapes.
	        long _p1 = data.readLong();
	        String _p2 = data.readString();
	        this.likeStatus(_p1,_p2);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_sendFriendRequest: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        long _p1 = data.readLong();
	        String _p2 = data.readString();
	        this.sendFriendRequest(_p1,_p2);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadPhotoCommentPage: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        int _p2 = data.readInt();
	        int _p3 = data.readInt();
	        this.loadPhotoCommentPage(_p1,_p2,_p3);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadCommentLikers: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        long _p1 = data.readLong();
	        String _p2 = data.readString();
	        int _p3 = data.readInt();
	        int _p4 = data.readInt();
	        this.loadCommentLikers(_p1,_p2,_p3,_p4);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_openAlbum: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        this.openAlbum(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_postPhotoComment: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        // Two longs followed by a string.
	        long _p1 = data.readLong();
	        long _p2 = data.readLong();
	        String _p3 = data.readString();
	        this.postPhotoComment(_p1,_p2,_p3);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadVoucher: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        int _p2 = data.readInt();
	        this.loadVoucher(_p1, _p2);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_resetState: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        this.resetState();
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadEventDetails: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        this.loadEventDetails(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_lookupUser: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        this.lookupUser(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadPagePhotos: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        int _p2 = data.readInt();
	        int _p3 = data.readInt();
	        this.loadPagePhotos(_p1,_p2,_p3);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadStatusComments: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	    	// Two longs come before two ints here, unlike the long-string-int-int layout of
	    	// loadAlbumPhotos and loadCommentLikers.
	    	long _p1 = data.readLong();
	        long _p2 = data.readLong();
	        int _p3 = data.readInt();
	        int _p4 = data.readInt();
	        this.loadStatusComments(_p1,_p2,_p3,_p4);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadEventWall: {
	    	data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        int _p2 = data.readInt();
	        int _p3 = data.readInt();
	        this.loadEventWall(_p1,_p2,_p3);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_isFriend: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        long _p1 = data.readLong();
	        boolean _result = this.isFriend(_p1);
	        reply.writeNoException();
	        reply.writeInt( (_result)?1:0 );
	        
	        return true;
	    }
	    
	    case TRANSACTION_reloadNotifications: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        this.reloadNotifications();
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadMessageThreads: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        // Three ints in sequence; nothing in the parcel marks which is which, so the position
	        // alone gives each value its meaning.
	        int _p1 = data.readInt();
	        int _p2 = data.readInt();
	        int _p3 = data.readInt();
	        this.loadMessageThreads(_p1, _p2, _p3);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadThread: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        int _p2 = data.readInt();
	        this.loadThread(_p1, _p2);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_sendMessage: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        // Two strings and then a long; the long is read last.
	        String _p1 = data.readString();
	        String _p2 = data.readString();
	        long _p3 = data.readLong();
	        this.sendMessage(_p1, _p2, _p3);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_likePhoto: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        long _p1 = data.readLong();
	        this.likePhoto(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_unlikePhoto: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        long _p1 = data.readLong();
	        this.unlikePhoto(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadProfile: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        long _p1 = data.readLong();
	        this.loadProfile(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_getMyUid: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        // The result is written with writeLong, so the caller must read it with readLong.
	        long _result = this.getMyUid();
	        reply.writeNoException();
	        reply.writeLong(_result);
	        
	        return true;
	    }
	    
	    case TRANSACTION_getOnlineFriends: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        // The list is written with writeStringList, which writes -1 for a null list and
	        // otherwise a count followed by each string, so a null result stays distinguishable
	        // from an empty list on the wire.
	        List _result = this.getOnlineFriends();
	        reply.writeNoException();
	        reply.writeStringList(_result);
	        
	        return true;
	    }
	    
	    case TRANSACTION_isContactOnline: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        boolean _result = this.isContactOnline(_p1);
	        reply.writeNoException();
	        reply.writeInt( (_result)?1:0 );
	        
	        return true;
	    }
	    
	    case TRANSACTION_getConversations: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        Bundle _result = this.getConversations();
	        reply.writeNoException();
	        // Nullable return: the reply carries the status header, then 1 and the Bundle's
	        // contents, or 0 alone when the method returns null. Example: a null Bundle gives a
	        // reply of two ints, the zero status and the zero flag.
	        if (_result != null){
	            reply.writeInt(1);
	            // PARCELABLE_WRITE_RETURN_VALUE tells the object that it is being written as a
	            // return value, and a Parcelable may use this to release resources once it has
	            // been written.
	            _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	        }else{
	            reply.writeInt(0);
	        }
	        
	        return true;
	    }
	    
	    case TRANSACTION_getOngoingConversationCount: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        int _result = this.getOngoingConversationCount();
	        reply.writeNoException();
	        reply.writeInt(_result);
	        
	        return true;
	    }
	    
	    case TRANSACTION_getContactPreviews: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        Bundle _result = this.getContactPreviews();
	        reply.writeNoException();
	        if (_result != null){
	            reply.writeInt(1);
	            _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	        }else{
	            reply.writeInt(0);
	        }
	        
	        return true;
	    }
	    
	    case TRANSACTION_openConversation: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        // The method takes one string and returns a nullable Bundle, so both the argument read
	        // and the flagged result pattern apply.
	        Bundle _result = this.openConversation(_p1);
	        reply.writeNoException();
	        if (_result != null){
	            reply.writeInt(1);
	            _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	        }else{
	            reply.writeInt(0);
	        }
	        
	        return true;
	    }
	    
	    case TRANSACTION_closeChat: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        this.closeChat(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_setChatPresence: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        // The int comes before the string here.
	        int _p1 = data.readInt();
	        String _p2 = data.readString();
	        this.setChatPresence(_p1, _p2);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_sendXmppMessage: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        // A Bundle argument is nullable, using a leading flag int. A null Bundle reaches
	        // sendXmppMessage as null.
	        Bundle _p1 = null;
	        if (data.readInt() != 0)
	        {
	            _p1 = Bundle.CREATOR.createFromParcel(data);
	        }
	        this.sendXmppMessage(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_isChatConnected: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        boolean _result = this.isChatConnected();
	        reply.writeNoException();
	        reply.writeInt( (_result)?1:0 );
	        
	        return true;
	    }
	    
	    case TRANSACTION_connectChat: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        this.connectChat();
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_disconnectChat: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        this.disconnectChat();
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_sendChatStatusTo: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        this.sendChatStatusTo(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadChatUnreadCounts: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        this.loadChatUnreadCounts();
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_queueItems: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        // createStringArrayList returns null when the caller wrote a null list (a count of
	        // -1), so queueItems may receive null as well as an empty list.
	        List<String> _p1 = data.createStringArrayList();
	        this.queueItems(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadChatHistory: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        int _p2 = data.readInt();
	        long _p3 = data.readLong();
	        // The boolean is read last, after a string, an int and a long.
	        boolean _p4 = data.readInt() != 0;
	        this.loadChatHistory(_p1,_p2,_p3,_p4);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadPhotos: {
	        data.enforceInterface(DESCRIPTOR);
	        // createStringArray yields null for a negative length, so the first argument of
	        // loadPhotos can be null while the following three values are still read normally.
	        String[] _p1 = data.createStringArray();
	        String _p2 = data.readString();
	        long _p3 = data.readLong();
	        boolean _p4 = data.readInt() != 0;
	        this.loadPhotos(_p1, _p2, _p3, _p4);
	        reply.writeNoException();
	        return true;
	    }
	    
	    case TRANSACTION_acceptFriend: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        long _p1 = data.readLong();
	        this.acceptFriend(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_isWorking: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        boolean _result = this.isWorking();
	        reply.writeNoException();
	        reply.writeInt( (_result)?1:0 );
	        
	        return true;
	    }
	    
	    case TRANSACTION_saveImageToGallery: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        this.saveImageToGallery(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_registerCallback: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        // readStrongBinder gets the caller's callback binder, and
	        // ElrefenServiceCallbackStub.asInterface turns it into an IElrefenServiceCallback.
	        // registerCallback and unregisterCallback decode their binder in the same way, so both
	        // receive an object built from the binder the caller passed in.
	        IElrefenServiceCallback _p1 = ElrefenServiceCallbackStub.asInterface(data.readStrongBinder());
	        this.registerCallback(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_unregisterCallback: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        IElrefenServiceCallback _p1 = ElrefenServiceCallbackStub.asInterface(data.readStrongBinder());
	        this.unregisterCallback(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_isNueDisplayed: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        boolean _result = this.isNueDisplayed();
	        reply.writeNoException();
	        reply.writeInt( (_result)?1:0 );
	        
	        return true;
	    }
	    
	    case TRANSACTION_setNueDisplayed: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        // Nonzero means true, the same decoding as the other boolean arguments in this class.
	        boolean _p1 = data.readInt() != 0;
	        this.setNueDisplayed(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_savePreferences: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        this.savePreferences();
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_updateWidget: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        this.updateWidget();
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_updateLocation: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        // Two floats, each written with writeFloat on the caller's side.
	        float _p1 = data.readFloat();
	        float _p2 = data.readFloat();
	        this.updateLocation(_p1,_p2);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_postEventComment: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        String _p2 = data.readString();
	        this.postEventComment(_p1,_p2);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_checkIn: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        // A string followed by two floats.
	        float _p2 = data.readFloat();
	        float _p3 = data.readFloat();
	        this.checkIn(_p1,_p2,_p3);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_fetchPhotoTags: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        this.fetchPhotoTags(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_searchPlaces: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        int _p2 = data.readInt();
	        int _p3 = data.readInt();
	        this.searchPlaces(_p1,_p2,_p3);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_selectItem: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        this.selectItem(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_getFriends: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        List _result = this.getFriends();
	        reply.writeNoException();
	        // writeTypedList writes -1 for a null list; otherwise it writes the size, then for
	        // each element a 1 and the element's contents, or a 0 for a null element. The caller
	        // has to read the reply with the matching typed-list call and the right element
	        // creator.
	        reply.writeTypedList(_result);
	        
	        return true;
	    }
	    
	    case TRANSACTION_getFriendsAndMe: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        List _result = this.getFriendsAndMe();
	        reply.writeNoException();
	        reply.writeTypedList(_result);
	        
	        return true;
	    }
	    
	    case TRANSACTION_getProfile: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        long _p1 = data.readLong();
	        // The long argument is read before the call, and the nullable FullProfile result is
	        // then written with the same leading-flag pattern used for Bundles.
	        FullProfile _result = this.getProfile(_p1);
	        reply.writeNoException();
	        if (_result != null){
	            reply.writeInt(1);
	            // FullProfile.writeToParcel decides the layout of the fields written after the
	            // flag.
	            _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	        }else{
	            reply.writeInt(0);
	        }
	        
	        return true;
	    }
	    
	    case TRANSACTION_getPendingRequests: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        List _result = this.getPendingRequests();
	        reply.writeNoException();
	        reply.writeTypedList(_result);
	        
	        return true;
	    }
	    
	    case TRANSACTION_refreshProfile: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        long _p1 = data.readLong();
	        this.refreshProfile(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadCoupon: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        int _p2 = data.readInt();
	        this.loadCoupon(_p1, _p2);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_toggleStatusLike: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        long _p1 = data.readLong();
	        String _p2 = data.readString();
	        this.toggleStatusLike(_p1,_p2);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_setAvatar: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        // A string followed by two ints; the same shape as loadPagePhotos, loadEventWall and
	        // searchPlaces.
	        int _p2 = data.readInt();
	        int _p3 = data.readInt();
	        this.setAvatar(_p1,_p2,_p3);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadPlace: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        this.loadPlace(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_deletePhotoTag: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        this.deletePhotoTag(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_searchNearbyPlaces: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        // Five values in a fixed order: two floats, two ints, then a boolean sent as an int.
	        float _p1 = data.readFloat();
	        float _p2 = data.readFloat();
	        int _p3 = data.readInt();
	        int _p4 = data.readInt();
	        boolean _p5 = data.readInt() != 0;
	        this.searchNearbyPlaces(_p1,_p2, _p3, _p4, _p5);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_tagPhoto: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        // Three strings in a row. All three use the same type, so a caller that swaps two of
	        // them gets no error, only the wrong values.
	        String _p1 = data.readString();
	        String _p2 = data.readString();
	        String _p3 = data.readString();
	        this.tagPhoto(_p1,_p2,_p3);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadAgenda: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        this.loadAgenda(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadHomeFeed: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        // Two ints in order.
	        int _p1 = data.readInt();
	        int _p2 = data.readInt();
	        this.loadHomeFeed(_p1,_p2);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_lockItem: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        String _p1 = data.readString();
	        this.lockItem(_p1);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_clearNotifications: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        this.clearNotifications();
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_queueRange: {
	        data.enforceInterface(DESCRIPTOR);
	        
	        // createTypedArrayList uses ContactSignature.CREATOR to rebuild each element and
	        // returns null when the caller wrote a null list. The two ints are read only after the
	        // whole list, so the list's size and every element's layout must match exactly for
	        // those ints to come out right.
	        List<ContactSignature> _p1 = data.createTypedArrayList(ContactSignature.CREATOR);
	        int _p2 = data.readInt();
	        int _p3 = data.readInt();
	        this.queueRange(_p1, _p2, _p3);
	        reply.writeNoException();
	        
	        return true;
	    }
	    
	    case TRANSACTION_loadFriendSuggestions: {
	        data.enforceInterface(DESCRIPTOR);   
	        this.loadFriendSuggestions();
	        reply.writeNoException();	        
	        return true;
	    }
	    
	    case TRANSACTION_loadInviteList: {
	        data.enforceInterface(DESCRIPTOR); 
	        this.loadInviteList();
	        reply.writeNoException();	        
	        return true;
	    }
	    
	    case TRANSACTION_loadChatUsers: {
	        data.enforceInterface(DESCRIPTOR);
	        this.loadChatUsers();
	        reply.writeNoException();	        
	        return true;
	    }
	    
	    case TRANSACTION_sendFriendRequests: {
	        data.enforceInterface(DESCRIPTOR); 
	        // Same leading-flag pattern as sendXmppMessage, so sendFriendRequests can receive
	        // null.
	        Bundle _p1 = null;
	        if (data.readInt() != 0){
	            _p1 = Bundle.CREATOR.createFromParcel(data);
	        }
	        this.sendFriendRequests(_p1);
	        reply.writeNoException();
	        return true;
	    }
	    
	    case TRANSACTION_sendInvitations: {
	        data.enforceInterface(DESCRIPTOR);
	        // A null list written by the caller arrives as null.
	        List<String> _p1 = data.createStringArrayList();
	        this.sendInvitations(_p1);
	        reply.writeNoException();
	        return true;
	    }
	    
	    case TRANSACTION_isDataStoreReady: {
	        data.enforceInterface(DESCRIPTOR);
	        boolean _result = this.isDataStoreReady();
	        reply.writeNoException();
	        reply.writeInt((_result)?1:0);
	        return true;
	    }

	    case TRANSACTION_removeFriend: {
	        data.enforceInterface(DESCRIPTOR);
	        // The long is read inline as the call's only argument; this behaves the same as
	        // reading it into a local first.
	        this.removeFriend(data.readLong());
	        reply.writeNoException();
	        return true;
	    }
	    
	    case TRANSACTION_checkinPlace: {
	        data.enforceInterface(DESCRIPTOR);
	        String _p1 = data.readString();
	        String _p2 = data.readString();
	        this.checkinPlace(_p1,_p2);
	        reply.writeNoException();
	        return true;
	    }
	  }    
	    // Codes that no case handles go to Binder.onTransact, which answers the standard system
	    // transactions and returns false for any other code, telling the caller the transaction
	    // was not recognized.
	    return super.onTransact(code, data, reply, flags);
	 }
	
	}
