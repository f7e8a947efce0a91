/*
 * Passes service and chat events on to one bound client callback over binder, and handles a few of
 * them in the service itself. Nearly every method follows the same shape: if a callback is set,
 * call the matching remote method with the arguments unchanged; if that call throws
 * RemoteException, log it; if no callback is set, log or silently report that instead. The only
 * shared state is the callback reference, which setCallback can replace or clear at any time, and
 * the service reference given to the constructor. Some methods do more than forward. Incoming chat
 * messages are turned into notifications, finished photo uploads clear their pending entry and
 * open the tagging screen, phonebook and contact results also reach the service, and certain error
 * codes reset the login state before the client hears of them.
 */
package com.elrefen.android.client;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.elrefen.android.client.chat.ChatCallback;
import com.elrefen.android.client.chat.data.ChatMessage;
import com.elrefen.android.client.data.Coupon;
import com.elrefen.android.client.data.FullEvent;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.PhotoData;
import com.elrefen.android.client.data.PendingPhotoUpload;
import com.elrefen.android.client.data.PlaceData;
import com.elrefen.android.client.data.Post;
import com.elrefen.android.client.data.ElrefenError;
import com.elrefen.android.client.data.Voucher;
import com.elrefen.android.client.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Implements ChatCallback so the chat layer can report connection state, presence and incoming
 * messages here. The other public and package-level methods are entry points that receive results
 * and pass them on to the client.
 */
public final class ServiceCallbackForwarder implements ChatCallback {
    /**
     * Tag used by every log and error report written from this class.
     */
    private static final String     LOG_TAG         = "ElrefenServiceCallback";

    /**
     * Set once by the constructor. Gives access to apiHelper, syncManager, serviceState, the push
     * and phonebook hooks, and startActivity.
     */
    private ElrefenService           service         = null;

    /**
     * The current client. It stays null until setCallback is called. Most methods test it before
     * use and fall back to a log entry, so events that arrive while no client is bound are
     * dropped, not queued.
     */
    private IElrefenServiceCallback  callback        = null;

    /**
     * The callback starts out null, so any event that arrives before setCallback only produces a
     * log entry.
     */
    public ServiceCallbackForwarder(final ElrefenService service) {
        this.service = service;
        this.callback = null;
    }

    /**
     * Maps chat state codes to four different remote methods: 1 goes to isConnected, -1 to
     * isAvailable, 2 to isEnabled and -2 to isActive. Any other value, such as 0, sends nothing to
     * the client and logs nothing.
     */
    @Override
    public final void onConnectionStateChanged(int state) {
        if (this.callback != null) {
            try {
                if (state == 1)
                    this.callback.isConnected();
                else if (state == -1)
                    this.callback.isAvailable();
                else if (state == 2)
                    this.callback.isEnabled();
                else if (state == -2)
                    this.callback.isActive();
            } catch (final RemoteException e) {
                // The RemoteException is logged and swallowed here, so the chat layer never sees
                // the failure.
                Logger.logErrorWithTrace(LOG_TAG, "Remote connection exception", e);
            }
        } else
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null onChatStatusChange");
    }

    /**
     * The presence flag is forwarded together with the user id, both unchanged.
     */
    @Override
    public final void onContactOnlineChanged(String userId, boolean presence) {
        if (this.callback != null) {
            try {
                // Goes through checkFlag on the remote interface, which takes the user id and the
                // boolean.
                this.callback.checkFlag(userId, presence);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Remote connection exception", e);
            }
        } else
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null onChatPresenceChanged");
    }

    /**
     * The other party is chosen by comparing the message with the session user id. With own id 42
     * and a message from "42" to "7", the peer is 7; with a message from "7" to "42", the peer is
     * also 7. If no avatar is stored for that peer, the profile is requested. These ids are parsed
     * with Long.parseLong outside the try, so a non-numeric id throws NumberFormatException to the
     * caller. The return value is true only when the bound client answers 1 from processBundle.
     */
    @Override
    public final boolean isConversationOpen(final ChatMessage message) {
        if (!ElrefenDataManager.hasAvatar(Long.parseLong(message.isFrom(String
                .valueOf(ElrefenSession.getSettings().userId)) ? message.getRecipientId()
                : message.getSenderId())))
            this.service.apiHelper.onProfileRequested(Long.parseLong(message.isFrom(String
                    .valueOf(ElrefenSession.getSettings().userId)) ? message.getRecipientId() : message
                    .getSenderId()));

        // The catch takes any Exception, including one from processBundle, message.toBundle or the
        // notification helper. Every such failure ends in return false.
        try {
            if (this.callback != null) {
                // The bound client decides how the incoming message is handled
                switch (this.callback.processBundle(message.toBundle())) {
                // Answer 0 shows a notification, keyed by the sender id, for messages from someone
                // else. For the user's own message it breaks out and falls through to the final
                // return false, with no notification.
                case 0:
                    if (!message.isFrom(String.valueOf(ElrefenSession.getSettings().userId))) {
                        NotificationManagerHelper.showChatNotification(
                                Long.parseLong(message.getSenderId()), message.getBody());
                        return false;
                    }
                    break;
                // This is the only path that returns true.
                case 1:
                    return true;
                // Answers 2 and anything outside 0 to 2 both return false without showing a
                // notification.
                case 2:
                    return false;
                default:
                    return false;
                }
            } else if (!message.isFrom(String.valueOf(ElrefenSession.getSettings().userId))) {
                NotificationManagerHelper.showChatNotification(
                        Long.parseLong(message.getSenderId()), message.getBody());
                return false;
            }
        } catch (final Exception e) {
            Logger.logErrorWithTrace(LOG_TAG, "Remote connection exception", e);
        }

        // Reached for the user's own message under answer 0, for the user's own message with no
        // client bound, and after any exception.
        return false;
    }

    /**
     * Passes the flag straight to the service's push-registration hook. No client is involved.
     */
    public final void updateServiceState(boolean state) {
        this.service.onPushRegistered(state);
    }

    /**
     * The service is marked logged in before the client is told, so it is already flagged as
     * logged in even when no client is bound. The client first gets the working flag cleared with
     * false, then onCleared (logged in: status 3 and loadData).
     */
    public final void onSystemReady() {
        this.service.markLoggedIn();
        Log.i(LOG_TAG, "System ready for operation");
        if (this.callback != null) {
            try {
                this.callback.onFlagChanged(false);
                this.callback.onCleared();
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null onReady");
    }

    /**
     * Passes the flag straight to the service's push-unregistration hook. No client is involved.
     */
    public final void updateServiceMode(boolean mode) {
        this.service.onPushUnregistered(mode);
    }

    /**
     * The raw photo URI list goes to the client as it is; its contents are not inspected here.
     */
    public final void profileSet(boolean success, List photoURIs) {
        if (this.callback != null) {
            try {
                this.callback.onProfileSet(success, photoURIs);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null setProfileReceived");
    }

    /**
     * The profile vector is passed through without any copy or check, even when requestSuccess is
     * false.
     */
    public final void peopleFound(boolean requestSuccess, Vector profiles) {
        if (this.callback != null) {
            try {
                this.callback.onPeopleFound(requestSuccess, profiles);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null foundPeople");
    }

    /**
     * All three results reach onCouponSaved unchanged and in the same order.
     */
    public final void couponSaved(boolean couponUsedResult, int webLinkResult, Voucher voucher) {
        if (this.callback != null) {
            try {
                this.callback.onCouponSaved(couponUsedResult, webLinkResult, voucher);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null onApiSaveCouponCompleted");
    }

    /**
     * Goes to apiHelper rather than to the client, so it needs no callback check and works with no
     * client bound.
     */
    public final void contactListUpdated(List contactList) {
        this.service.apiHelper.onContactList(contactList);
    }

    public final void checkinResult(boolean result) {
        if (this.callback != null) {
            try {
                this.callback.onCheckinResult(result);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null checkinResult");
    }

    /**
     * The remote method takes the arguments in the opposite order, (doAppend, placeMembers), so
     * they are swapped here.
     */
    public final void placeMembersReceived(Vector placeMembers, boolean doAppend) {
        if (this.callback != null) {
            try {
                this.callback.onPlaceMembersLoaded(doAppend, placeMembers);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null updatePlaceMembers");
    }

    public final void couponReceived(Coupon coupon) {
        if (this.callback != null) {
            try {
                this.callback.onCouponLoaded(coupon);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null onApiCouponReceived");
    }

    /**
     * When no client is bound this is only a debug log, not a silent error report.
     */
    public final void voucherConsumed(boolean consumed) {
        if (this.callback != null) {
            try {
                this.callback.onVoucherConsumed(consumed);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else
            Logger.logDebug(LOG_TAG, "Binder Callback is null onApiConsumeVoucherCompleted");
    }

    public final void voucherReceived(Voucher voucher) {
        if (this.callback != null) {
            try {
                this.callback.onVoucherLoaded(voucher);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null onApiVoucherReceived");
    }

    /**
     * Always sends null. The client is told that nearby coupons changed but receives no list from
     * here.
     */
    public final void couponsNearbyReceived() {
        if (this.callback != null) {
            try {
                this.callback.onCouponsNearbyLoaded(null);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null onApiCouponsNearbyReceived");
    }

    /**
     * Sets the client's working flag. onSystemReady also uses onFlagChanged, with false, just
     * before onCleared.
     */
    public final void setLoading(boolean state) {
        if (this.callback != null) {
            try {
                this.callback.onFlagChanged(state);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote service", e);
            }
        } else
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null onApiWorkingChange");
    }

    /**
     * The success flag and the event id are passed through unchanged.
     */
    public final void smsAdded(boolean success, String eventId) {
        if (this.callback != null) {
            try {
                this.callback.onSmsAdded(success, eventId);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null addSMSReceived");
        }
    }

    /**
     * The Post is forwarded together with the success flag, even when success is false.
     */
    public final void postAdded(boolean success, Post post) {
        if (this.callback != null) {
            try {
                this.callback.onPostAdded(success, post);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null addPostReceived");
        }
    }

    public final void eventWallPostAdded(boolean success, Post wallPost) {
        if (this.callback != null) {
            try {
                this.callback.onEventWallPostAdded(success, wallPost);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null addEventWallReceived");
        }
    }

    public final void photoWallPostAdded(boolean success, Post wallPost) {
        if (this.callback != null) {
            try {
                this.callback.onPhotoWallPostAdded(success, wallPost);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null addPhotoWallReceived");
        }
    }

    public final void commentAdded(boolean success, String id) {
        if (this.callback != null) {
            try {
                this.callback.onCommentAdded(success, id);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null addCommentReceived");
        }
    }

    /**
     * photoId has three meanings: "-1" means the upload failed, "0" means it is still being
     * processed, and any other value is the id the server gave the photo. photoId must not be
     * null, because equals is called on it.
     */
    public final void photoUploadResult(String photoPath, String photoId) {
        // On failure the pending entry is dropped first. An error with code -8 then goes through
        // errorReceived, which logs it and forwards it to the client; the code is neither 301 nor
        // 303, so the login state is untouched.
        if (photoId.equals("-1")) {
            this.service.syncManager.removeUploaded(photoPath);
            errorReceived(new ElrefenError(-8, "Error uploading photo " + photoPath));
        } else if (!photoId.equals("0")) {
            // The pending tuple has to be read before removeUploaded removes it, because its id
            // and uri are used below. A null tuple, for a path with no pending entry, would throw
            // at getId.
            final PendingPhotoUpload tuple = this.service.syncManager.getUploaded(photoPath);
            this.service.syncManager.removeUploaded(photoPath);
            // Cancels the upload notification, which is keyed by the pending upload's id.
            NotificationManagerHelper.cancelNotification(tuple.getId());
            // Reloads the session user's own profile so the new photo appears in it.
            this.service.apiHelper.refreshProfile(ElrefenSession.getProfile().getId());
            final Intent intent = new Intent(ElrefenSession.getContext(), TagPhotoActivity2.class);
            // A fixed flag value set on the intent before the service starts the activity.
            intent.setFlags(268435456);
            // The tagging screen gets the server photo id, mode 0 and the local URI of the
            // uploaded file.
            intent.putExtra("photo_id", photoId);
            intent.putExtra("mode", 0);
            intent.putExtra("photo_uri", tuple.getUri().toString());
            this.service.startActivity(intent);
        } else if (photoId.equals("0"))
            Logger.logError(LOG_TAG, "Photo upload still being processed... " + photoPath);
    }

    /**
     * Only the append flag is sent; the client has to read the photo data itself.
     */
    public final void photoDataUpdated(boolean doAppend) {
        if (this.callback != null) {
            try {
                this.callback.onPhotoDataUpdated(doAppend);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null updatePhotoDataReceived");
        }
    }

    /**
     * Sends no payload, only the signal that the friend feed refresh has finished.
     */
    public final void friendFeedRefreshUpdated() {
        if (this.callback != null) {
            try {
                this.callback.onRefreshDone();
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null friendFeedRefreshUpdated");
        }
    }

    /**
     * When no client is bound this is only a debug log, as in nearbyPlaceDataUpdated.
     */
    public final void searchPlaceDataUpdated(Vector searchPlaceData) {
        if (this.callback != null) {
            try {
                this.callback.onSearchPlacesLoaded(searchPlaceData);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.logDebug(LOG_TAG, "Binder Callback is null updateSearchPlaceDataReceived");
        }
    }

    public final void nearbyPlaceDataUpdated(Vector nearbyPlaceData) {
        if (this.callback != null) {
            try {
                this.callback.onNearbyPlacesLoaded(nearbyPlaceData);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.logDebug(LOG_TAG, "Binder Callback is null updateNearbyPlaceDataReceived");
        }
    }

    public final void eventReceived(FullEvent event) {
        if (this.callback != null) {
            try {
                this.callback.onEventLoaded(event);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null eventReceived");
        }
    }

    public final void photoTagsReceived(PhotoData photoData) {
        if (this.callback != null) {
            try {
                this.callback.onPhotoLoaded(photoData);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null photoTagsReceived");
        }
    }

    /**
     * A non-empty list sets the pending notifications and an empty list resets them; a null list
     * throws at isEmpty. Only then is onSyncComplete sent. If no client is bound nothing is logged
     * at all.
     */
    public final void notifyUserReceived(ArrayList profilesNotNotified) {
        if (!profilesNotNotified.isEmpty()) {
            NotificationManagerHelper.setNotifications(profilesNotNotified);
        } else {
            NotificationManagerHelper.reset();
        }

        if (this.callback != null) {
            try {
                this.callback.onSyncComplete();
            } catch (final RemoteException e) {
                // A RemoteException here goes through reportSilentError without the stack trace.
                Logger.reportSilentError(LOG_TAG, "Binder Callback is null notifyUserRecived");
            }
        }
    }

    /**
     * Writes the values to the profile at the session URI, then refreshes the widget. The client
     * is not told.
     */
    public final void persistValues(ContentValues val) {
        ElrefenDataManager.updateMyProfile(ElrefenSession.getUri(), val);
        this.service.updateWidget();
    }

    public final void phonesReceived(List foundProfiles) {
        if (this.callback != null) {
            try {
                this.callback.onPhonesLoaded(foundProfiles);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null onApiPhonesReceived");
    }

    /**
     * The event id, append flag, posts and removeOffset reach onEventPostsLoaded in the same
     * order.
     */
    public final void eventWallReceived(String eventId, boolean doAppend,
            List eventPosts, boolean removeOffset) {
        if (this.callback != null) {
            try {
                this.callback.onEventPostsLoaded(eventId, doAppend, eventPosts, removeOffset);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null eventWallReceived");
        }
    }

    public final void upcomingEventsReceived(Vector events) {
        if (this.callback != null) {
            try {
                this.callback.onUpcomingEventsLoaded(events);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null upcomingEventsReceived");
        }
    }

    /**
     * Forwards the boolean response to the client unchanged.
     */
    public final void invitePersonResponded(boolean response) {
        if (this.callback != null) {
            try {
                this.callback.onInvitePersonResponse(response);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null invitePersonResponse");
    }

    /**
     * Catches Exception rather than only RemoteException, so any runtime exception thrown by the
     * client call is also logged and swallowed. photoLikeUpdated does the same.
     */
    @SuppressWarnings("unchecked")
    public final void photoLikeReceived(Vector users, String photoId, boolean doAppend) {
        if (this.callback != null) {
            try {
                this.callback.onPhotoLikesLoaded(users, photoId, doAppend);
            } catch (final Exception e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null likePhotoReceived");
    }

    @SuppressWarnings("unchecked")
    public final void photoLikeUpdated(Vector users, String photoId, boolean doAppend) {
        if (this.callback != null) {
            try {
                this.callback.onPhotoLikesUpdated(users, photoId, doAppend);
            } catch (final Exception e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null likePhotoReceived");
    }

    /**
     * photoLikeAdded, photoLikeRemoved, photoLikeStateChanged and photoLikeNotified all pass a
     * boolean and a photo id through unchanged. They all use the same null-callback message.
     */
    public final void photoLikeAdded(boolean liked, String photoId) {
        if (this.callback != null) {
            try {
                this.callback.onPhotoLikeAdded(liked, photoId);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null likePhotoReceived");
    }

    public final void photoLikeRemoved(boolean liked, String photoId) {
        if (this.callback != null) {
            try {
                this.callback.onPhotoLikeRemoved(liked, photoId);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null likePhotoReceived");
    }

    public final void photoLikeStateChanged(boolean doAppend, String photoId) {
        if (this.callback != null) {
            try {
                this.callback.onPhotoLikeStateChanged(doAppend, photoId);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null likePhotoReceived");
    }

    public final void photoLikeNotified(boolean doAppend, String photoId) {
        if (this.callback != null) {
            try {
                this.callback.onPhotoLikeNotified(doAppend, photoId);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null likePhotoReceived");
    }

    /**
     * apiHelper.onMessagesReceived runs first, then the unboxed value is sent. Unlike most methods
     * here the callback is used without a null check, so this needs a bound client. A null value
     * throws NullPointerException at booleanValue, which the catch does not handle.
     */
    public final void updateAccountSetting(Boolean value) {
        try {
            this.service.apiHelper.onMessagesReceived();
            this.callback.onRefreshChanged(value.booleanValue());
        } catch (final RemoteException e) {
            Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
        }
    }

    /**
     * Replaces any earlier client. Passing null detaches it, so later events only produce log
     * entries.
     */
    public final void setCallback(final IElrefenServiceCallback callback) {
        Log.d(LOG_TAG, "Setting callback " + callback);
        this.callback = callback;
    }

    /**
     * Compares by reference, not with equals, so it is true only for the exact callback object
     * that was stored.
     */
    public final boolean isCallback(IElrefenServiceCallback other) {
        return this.callback == other;
    }

    /**
     * Forwarded as onProfileRefreshed, with the album id in the first argument.
     */
    public final void moreAlbumsReceived(long albumId, FullProfile profile) {
        if (this.callback != null) {
            try {
                this.callback.onProfileRefreshed(albumId, profile);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null moreAlbumsReceived");
        }
    }

    /**
     * Always passes false to onPagePhotosUpdated.
     */
    public final void pagePhotosUpdated() {
        if (this.callback != null) {
            try {
                this.callback.onPagePhotosUpdated(false);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null updatePagePhotos");
        }
    }

    /**
     * This method and the other package-private methods below can only be called from inside the
     * client package.
     */
    final void friendListReceived(boolean doAppend, Bundle userListBundle) {
        if (this.callback != null) {
            try {
                this.callback.onFriendListLoaded(doAppend, userListBundle);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null getFriendListReceived");
        }
    }

    /**
     * When no client is bound this is only a debug log, not a silent error report.
     */
    final void friendSuggestionsReceived(boolean doAppend, Bundle userSuggestionListBundle) {
        if (this.callback != null) {
            try {
                this.callback.onFriendSuggestionsLoaded(doAppend, userSuggestionListBundle);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else {
            Logger.logDebug(LOG_TAG, "Binder Callback is null getFriendSuggestionListReceived");
        }
    }

    final void inviteListReceived(boolean doAppend, List inviteList) {
        if (this.callback != null) {
            try {
                this.callback.onInviteListLoaded(doAppend, inviteList);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null getInviteListReceived");
        }
    }

    public final void inviteListRefreshRequested() {
        if (this.callback != null) {
            try {
                this.callback.onInviteListRefresh();
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null refreshInviteList");
        }
    }

    /**
     * The per-conversation bundle and the total unread count are sent together in one call.
     */
    public final void chatUnreadCountsReceived(Bundle response, int totalUnreadCount) {
        if (this.callback != null) {
            try {
                this.callback.onBundleReceived(response, totalUnreadCount);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else {
            Logger.logDebug(LOG_TAG, "Binder Callback is null getChatUnreadCountsReceived");
        }
    }

    /**
     * With a client bound, service.onApiResult runs only when the client says it does not know the
     * signature. If isKnown throws RemoteException, onApiResult is skipped as well. With no client
     * bound, onApiResult always runs, followed by a silent error report.
     */
    public final void phoneBookStateReceived(String phonebookSignature) {
        if (this.callback != null) {
            try {
                if (!this.callback.isKnown(phonebookSignature))
                	this.service.onApiResult(phonebookSignature);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else {
        	this.service.onApiResult(phonebookSignature);
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null phoneBookStateReceived");
        }
    }

    final void phoneBookResultReceived(boolean success, String value) {
        if (this.callback != null) {
            try {
                this.callback.onPhoneBookResult(success, value);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null phoneBookStateReceived");
        }
        // Called after the forward whether or not a client is bound and whether or not the remote
        // call failed.
        ElrefenService.onPhoneBookSignatureSet(success, value);
    }

    final void contactsUpdated(boolean areNewContacts) {
        if (this.callback != null) {
            try {
                this.callback.onContactsUpdated(areNewContacts);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null updateContactsReceived");
        }
        // The service is notified after the client in every case, including when no client is
        // bound or the remote call fails.
        this.service.onContactsUpdated(areNewContacts);
    }

    public final void friendRequestsSent(int sentRequests) {
        if (this.callback != null) {
            try {
                this.callback.onFriendRequestsSent(sentRequests);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null sendFriendRequestsReceived");
        }
    }

    /**
     * Passes the count through unchanged; zero is forwarded like any other value.
     */
    public final void invitationsSent(int sentInvitations) {
        if (this.callback != null) {
            try {
                this.callback.onInvitationsSent(sentInvitations);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null sendInvitationsReceived");
        }
    }

    /**
     * The thread list, append flag and total unread count are forwarded in their given order.
     */
    public final void threadsReceived(List response, boolean doAppend, int totalUnreadCount) {
        if (this.callback != null) {
            try {
                this.callback.onMessageThreadsLoaded(response, doAppend, totalUnreadCount);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null threadsReceived");
        }
    }

    /**
     * The user list is passed through unchanged.
     */
    public final void chatUserDataReceived(List users) {
        if (this.callback != null) {
            try {
                this.callback.onChatUsersLoaded(users);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null getChatUserDataReceived");
        }
    }

    /**
     * The messages, append flag and new-message flag reach onPrivateMessagesLoaded unchanged.
     */
    public final void messagesReceived(final List response, boolean doAppend,
            boolean newMessages) {
        if (this.callback != null) {
            try {
                this.callback.onPrivateMessagesLoaded(response, doAppend, newMessages);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null messagesReceived");
        }
    }

    /**
     * The profile id is sent alongside the profile object.
     */
    public final void profilePhotoReceived(long profileId, FullProfile profile) {
        if (this.callback != null) {
            try {
                this.callback.onProfileLoaded(profileId, profile);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null profilePhotoReceived");
        }
    }

    public final void latestChatMessagesReceived(String response) {
        if (this.callback != null) {
            try {
                // A new, empty Bundle is made on each call. The client receives the response
                // string together with a bundle that has no entries from here.
                Bundle data = new Bundle();
                this.callback.onBundleKeyed(response, data);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else {
            Logger.logDebug(LOG_TAG,
                    "Binder Callback is null getLatestChatMessagesInConversationReceived");
        }
    }

    /**
     * The wall owner id, append flag, posts and removeOffset are forwarded unchanged.
     */
    public final void wallReceived(long id, boolean doAppend, List posts,
            boolean removeOffset) {
        if (this.callback != null) {
            try {
                this.callback.onPostsLoaded(id, doAppend, posts, removeOffset);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null wallReceived");
        }
    }

    /**
     * The result is offered to the client as onStringsLoaded, then always handed to
     * service.onChunkResponse. That happens even when no client is bound or the remote call fails.
     */
    final void checkAndDeleteContactsReceived(String deviceId, List deviceIdList) {
        if (this.callback != null) {
            try {
                this.callback.onStringsLoaded(deviceId, deviceIdList);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "Error communicating with remote callback", e);
            }
        } else {
            Logger.logDebug(LOG_TAG, "Binder Callback is null checkAndDeleteContactsReceived");
        }
        this.service.onChunkResponse(deviceId, deviceIdList);
    }

    /**
     * The owner id, the removeOldCommentList flag, the posts and forceReload go to
     * onPostsRefreshed. When no client is bound this is only a debug log.
     */
    public final void profileWallCommentsReceived(long userId, boolean removeOldCommentList,
            List postList, boolean forceReload) {
        if (this.callback != null) {
            try {
                this.callback.onPostsRefreshed(userId, removeOldCommentList, postList, forceReload);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.logDebug(LOG_TAG, "Binder Callback is null profileWallCommentsReceived");
        }

    }

    /**
     * Forwarded as onProfileUpdated.
     */
    public final void fullProfileInfoReceived(FullProfile fullProfile) {
        if (this.callback != null) {
            try {
                this.callback.onProfileUpdated(fullProfile);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null fullProfileInfoReceived");
        }

    }

    /**
     * The place object is passed straight to onPlaceLoaded.
     */
    public final void placeDataReceived(PlaceData place) {
        if (this.callback != null) {
            try {
                this.callback.onPlaceLoaded(place);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null updatePlaceDataReceived");
        }
    }

    /**
     * The photo id is the key, and resetFlag is the last argument of onPostsLoadedByKey.
     */
    public final void photoWallReceived(String photoId, boolean doAppend, List wall,
            boolean resetFlag) {
        if (this.callback != null) {
            try {
                this.callback.onPostsLoadedByKey(photoId, doAppend, wall, resetFlag);
            } catch (final RemoteException e) {
                Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
            }
        } else {
            Logger.reportSilentError(LOG_TAG, "Binder Callback is null photoWallReceived");
        }
    }

    /**
     * Every error is written to the log, whether or not a client is bound.
     */
    public final void errorReceived(ElrefenError error) {
        Log.e(LOG_TAG, error.toString());
        // Codes 301 and 303 reset the login flag and the service state before the client is told,
        // so a client that reacts to onError already sees them reset. For example, code 301 gives
        // loggedIn false and serviceState 0, then onError; code -8 from photoUploadResult only
        // logs and forwards.
        if (error.getCode() == 301 || error.getCode() == 303) {
            // The server no longer accepts the session: the next login starts a fresh one
            ElrefenSession.getSettings().loggedIn = false;
            this.service.serviceState = 0;
        }
        try {
            error.getCode();
            // With no client bound the error is dropped here without any report. Only the log line
            // above remains.
            if (this.callback != null) {
                this.callback.onError(error);
            }
        } catch (final RemoteException e) {
            Logger.logErrorWithTrace(LOG_TAG, "remoteException Broken!!!", e);
        }
    }

}
