/*
 * Runs the client's long-lived Android service, which owns the API helper, the chat controller,
 * one worker thread and a one-thread scheduled executor. It drives login, logout, push
 * registration, periodic polling and the phone book upload. A bound client gets the binder and
 * registers one callback, through which results and errors are forwarded. One-time setup runs in
 * startFromIntent on the first bind or plain start, while onStartCommand hands named actions and
 * push extras to worker tasks. Responses come back through methods such as onLoggedIn,
 * onChunkResponse and onPushRegistered, which advance the matching flow, and delayed steps go
 * through numbered handler messages.
 */
package com.elrefen.android.client;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.elrefen.api.ApiRequests;
import com.elrefen.android.AvatarRetriever;
import com.elrefen.android.client.chat.ChatController;
import com.elrefen.android.client.chat.log.ChatLog;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.PhoneBook;
import com.elrefen.android.client.data.ElrefenError;
import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.android.metrics.MigrationManager;
import com.elrefen.crypto.PhoneHasher;
import com.elrefen.threading.WorkerThread;
import com.elrefen.comms.ConnectionListener2;
import com.elrefen.comms.ImagePool;
import com.elrefen.comms.ElrefenConnectionMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.acra.ErrorReporter;

/**
 * Listens to shared preference changes so the polling interval can be rescheduled, and to
 * connection events so reconnect retries are queued and the widget is refreshed.
 */
public class ElrefenService 
	extends Service 
	implements SharedPreferences.OnSharedPreferenceChangeListener, ConnectionListener2
{
	
	
	public ElrefenService()
	{
		super();
	}

	/**
	 * Holds the single client callback, which registerCallback replaces and unbinding clears.
	 * ApiHelper and PhotoUploader are also given this forwarder in startFromIntent, so their
	 * reports reach the same client.
	 */
	ServiceCallbackForwarder callbacks = new ServiceCallbackForwarder(this);
	
	ApiHelper apiHelper = null;

	PhotoUploader syncManager = null;

	ChatController chatService = null;

	private ApiRequests requestQueue = new ApiRequests(); 
	
	private AvatarRetriever avatarManager = AvatarRetriever.getInstance(this); 
		
	/**
	 * Set once startFromIntent has built the worker, the API helper and the chat controller, and
	 * cleared in onDestroy so a later start sets up again. Network events are ignored while it is
	 * false.
	 */
	private boolean initialized = false;	

	/**
	 * True only while onDestroy runs. startFromIntent sees it and waits until serviceStopped turns
	 * true.
	 */
	private boolean finishing = false;

	private boolean serviceStopped = false;
	
	/**
	 * Set by shutdownSession and cleared only by a successful login.
	 */
	private boolean loginBlocked = false;

	boolean syncAborted = false;

	WorkerThread workerThread = null;

	

    /**
     * Reference to resources from the Application's resources package.
     */
    private Resources resources = null;

	private boolean pendingLogin = false;

	Map pendingRequests = new HashMap();
	
	/**
	 * Registration id handed over by the push platform. It is kept here until the API confirms it
	 * in onPushRegistered, which copies it into the session.
	 */
	private String pushRegistrationId = "";
	
    
	//////////////////////////////////////////////////////// 
	//////////////////   ELREFEN SERVICE   /////////////////
	///////////////////////////////////////////////////////
	// 0: offline, 1: logging in, 3: logged in, 4: logging out
    int serviceState = 0;

	protected final boolean isLoginBlocked()
	{
		return loginBlocked;
	}
	
	protected final boolean isSyncAborted()
	{
		return syncAborted;
	}

	/**
	 * Full logout: moves to state 4, logs out of chat if it is online, clears the session and
	 * notifications, and forgets the credentials. It ends back in state 0 with message 1 queued
	 * 500 ms later.
	 */
	protected final void shutdownSession()
	{
		loginBlocked = true;
		serviceState = 4;		
		if (chatService != null && chatService.isOnline()) {
			chatService.logout(false);
		}
		ElrefenSession.resetSession();

        FlurryTracker.endSession( this );
		if( ElrefenSession.getSettings() != null )
			ElrefenSession.getSettings().loggedIn = false;
				
		NotificationManagerHelper.clearAll();		
		// Logging off forgets the stored credentials, so the next start shows the login form.
		resetAfterLogout();
		serviceState = 0;
		handler.sendMessageDelayed( handler.obtainMessage( 1 ), 500 );
	}

	/**
	 * Leaves chat and clears notifications but keeps the stored credentials, unlike
	 * shutdownSession. Push is unregistered first, while the session still holds the id, and
	 * message 9 is queued after one second.
	 */
	protected final void suspendSession()
	{		
		if (ElrefenSession.hasPushRegistrationId()) {
			unregisterPush();
		}
		serviceState = 4;
		chatService.logout(true);	
		NotificationManagerHelper.clearAll();
		handler.sendEmptyMessageDelayed( 9, 1000 );
	}

	/**
	 * Starts a login in the background and returns at once. It returns false only when credentials
	 * are missing; in state 3 it logs an error but still returns true.
	 */
	protected final boolean login()
	{
		ChatLog.verbose( "ElrefenService", "Login for "+ElrefenSession.getProfile().getName() );
		boolean res = true;
		// Credentials mean a profile plus a non-empty md5 hash. resetAfterLogout empties the hash,
		// so after a full logout this check fails until the credentials are set again.
		if( ElrefenSession.hasProfile() && !ElrefenSession.getMd5Hash().equals( "" ) ) {			
			if (serviceState != 3) {
				loginBlocked = false;
				ElrefenDataManager.friendUpdateTimes.clear();
				ElrefenDataManager.avatarUpdateTimes.clear();
				// State 1 lasts until markLoggedIn sets state 3. Once in state 3, later calls to
				// login take the else branch.
				serviceState = 1;
				this.apiHelper.resetLoginAttempts();
				
				runOnWorker(new ConnectionCheckTask(this));
				
																		
			} else {
				ChatLog.error( "ElrefenService", "Can't login. Already logged as "+ElrefenSession.getProfile().getName() );
			}
		} else {
			// Code -9 goes to the client through the callback forwarder, and no login is
			// attempted.
			ElrefenError error = new ElrefenError(-9, "You don't have credentials");
			callbacks.errorReceived(error);
			res = false;
		}
		return res;
	}

	/**
	 * Compares the push timestamp with the last sync timestamp. For a stored value of 1000: a push
	 * at 1061 refreshes now and stores 1061. A push at 1030 queues one delayed answer. A push at
	 * 1000 is logged as a duplicate, and one at 990 as wrong.
	 */
	protected final void handlePushReceived(long timestamp)
	{		
		// Pushes are ignored before initialization and while logged out.
		if (apiHelper == null || !ElrefenSession.getSettings().loggedIn) {
			return;
		}		
		
		ChatLog.debug( "ElrefenService", "handlePushReceived - Push Received " +timestamp);
		FlurryTracker.setUserId( "Push Received" );
		if (ElrefenSession.getSyncTimestamp() + 60 < timestamp) {
			ChatLog.debug("ElrefenService", "Push - Notifications Requested");
			ElrefenSession.setSyncTimestamp(timestamp);
			// Drops any delayed answer queued by the window branch below, because a refresh is
			// being requested now.
			if (handler.hasMessages(8)) {
				handler.removeMessages(8);
			}
			apiHelper.refreshNewFriendRequests();
		} else if (timestamp > ElrefenSession.getSyncTimestamp() && timestamp < ElrefenSession.getSyncTimestamp() + 60) {
			ChatLog.debug("ElrefenService", "Push - Received in Window " + timestamp + " "
					+ ElrefenSession.getSyncTimestamp());
			// Only one delayed answer can be pending, so several pushes in the same window lead to
			// a single message 8 after 60000 ms, carrying the first timestamp.
			if (!handler.hasMessages(8)) {
				ChatLog.debug("ElrefenService", "Push - Delay answer " + timestamp);
				Message message = new Message();
				message.what = 8;
				message.obj = timestamp;
				handler.sendMessageDelayed(message, 60000);
			}
		} else if (timestamp == ElrefenSession.getSyncTimestamp()) {
			ChatLog.debug("ElrefenService", "Push - Duplicated timestamp " + timestamp + " "
					+ ElrefenSession.getSyncTimestamp());
		} else {
			ChatLog.debug("ElrefenService", "Push - Wrong timestamp received " + timestamp + " vs "
					+ ElrefenSession.getSyncTimestamp());
		}
	}

	protected final void registerContactsObserver(Uri uri)
	{		
	    PhotoUploader.getInstance().enqueuePhoto(uri, getPackageName(), workerThread);
	}	

	final void observeContacts(Uri uri)
	{
		runOnWorker(new UriHandlingTask(this, uri));
	}

	/**
	 * Only one callback is kept, so a new registration replaces the previous one. It always
	 * returns true.
	 */
	final boolean registerCallback(IElrefenServiceCallback callback)
	{
		callbacks.setCallback(callback);
		return true;
	}

	final void abortSync()
	{
		// Read through isSyncAborted. Nothing in this class sets it back to false.
		syncAborted = true;
	}

	/**
	 * Clears the callback only when it is the one registered; a different one is only logged.
	 * Always returns false.
	 */
	final boolean unregisterCallback(IElrefenServiceCallback callback)
	{
		if (!callbacks.isCallback(callback)) {
			ChatLog.debug("ElrefenService", "Attempting to unregister a different callback!");
			return false;
		}
		callbacks.setCallback((IElrefenServiceCallback) null);
		return false;
	}
	
	//////////////////////////////////////////////////////// 
	////////////////   ANDROID CONTACT SYNC MANAGER  ////////////////
	///////////////////////////////////////////////////////	

	public final void onApiResult(String result) {
		
		// "not_found" and "unsynched" each queue a different task on the worker, and "synched"
		// records the current time as the last contact sync. Any other value is ignored.
		if (result.equals("not_found")) {				
			runOnWorker(new NotificationSyncTask(this));
		} else if (result.equals("synched")) {	
			ElrefenSession.setContactsLastSynched(System.currentTimeMillis());
		} else if (result.equals("unsynched")) {	
			runOnWorker(new ServiceNotificationTask(this));									
		}
		
	}
	
	/**
	 * Upload state shared by checkAndDeleteContacts and onChunkResponse: the contact list, the
	 * page index and page count, and the phone book snapshot and signature taken when the upload
	 * began.
	 */
	int currentChunk = 0;
	int chunkCount = 0;
	List contactsList = null;
	PhoneBook phoneBookSnapshot = null;
	String phoneBookSignature = null;
	boolean uploadBusy = false;

	/**
	 * Starts the contact upload as one request or as a series of pages, and onChunkResponse drives
	 * each next step. If uploadBusy is set, the call is only logged.
	 */
	final void checkAndDeleteContacts(List list)
	{
		if (!uploadBusy) {
			contactsList = list;
			// The snapshot and its signature are kept so that later responses resolve phones and
			// post the signature of this same phone book, even if the data store changes
			// meanwhile.
			phoneBookSnapshot = ElrefenDataManager.getDataStore();
			phoneBookSignature = phoneBookSnapshot.getSignature();
			currentChunk = 0;
			// Big phone books are sent in chunks of 100 contacts
			if (list.size() > 120.0) {
				chunkCount = list.size() / 100 + 1;
				ChatLog.debug("ElrefenService", "Total Chunks: " + chunkCount);
				apiHelper.requestLuidsPage(ClientUtils.getAndroidId(this),
						contactsList.subList(currentChunk * 100, currentChunk * 100 + 100), currentChunk,
						chunkCount);
			} else {
				chunkCount = 1;
				apiHelper.requestLuids(ClientUtils.getAndroidId(this), contactsList);
			}
		} else {
			ChatLog.error("ElrefenService", "Requested checkAndDeleteContacts when already busy");
		}
	}
	
    /**
     * Static; it records the sync time only when the signature was stored and only logs otherwise.
     */
    public static final void onPhoneBookSignatureSet(boolean signatureSet, String signature) {
		if (signatureSet) {			
			ElrefenSession.setContactsLastSynched( System.currentTimeMillis() );
		} else {
			ChatLog.debug( "ElrefenService", "Unsuccesful onApiSetPhoneBookSignature "+signature );
		}				
	}
	
	/**
	 * Handles the server's answers during the upload. "chunk_accepted" sends the next page,
	 * "update" uploads the flagged contacts and ends the upload, and "update_signature" posts the
	 * saved signature.
	 */
	public final void onChunkResponse(String request, List values) {

		if (request.equals("chunk_accepted")) {
			currentChunk++;
			if (currentChunk < chunkCount) {
				// For 250 contacts, chunk 1 gives end 199 and sends subList(100, 200). Chunk 2
				// gives end 299, clamped to 249, and sends subList(200, 250). The next accept
				// leaves currentChunk at 3, which equals chunkCount, so only an error is logged.
				int end = currentChunk * 100 + 100 - 1;
				if (end > contactsList.size() - 1) {
					end = contactsList.size() - 1;
				}
				ChatLog.debug("ElrefenService", "onApiCheckAndDeleteContactsReceived chunk_accepted currentChunk: "
						+ currentChunk
						+ " end: "
						+ end + " size: " + contactsList.size());
				apiHelper.requestLuidsPage(ClientUtils.getAndroidId(this),
						contactsList.subList(currentChunk * 100, end + 1), currentChunk,
						chunkCount);
			} else {
				ChatLog.error("ElrefenService", "chunk_accepted when there are no more chunks available");
			} 
		} else if (request.equals("chunk_Rejected")) {
			// A rejected chunk is only logged. The state is kept and nothing resends the chunk.
			ChatLog.error("ElrefenService", "Chunk was rejected "+currentChunk);				
		} else if (request.equals("update")) {	
			// Only logged; the lookup below still uses the snapshot taken at the start.
			if (ElrefenDataManager.getDataStore() == null) {
			    ChatLog.error("ElrefenService", "Phonebook invalidated while uploading contact data!");
			}
			// Each value is a phone number, mapped to its contact in the snapshot and sent with
			// the device's product, manufacturer and model.
			if (!values.isEmpty()) {
				List contacts = new ArrayList();
				for (Iterator it = values.iterator(); it.hasNext();) {
					String phone = (String) it.next();
					contacts.add(this.phoneBookSnapshot.getContact(phone));
				}
				
				apiHelper.requestTaggedPhoto(ClientUtils.getAndroidId(this),
						contacts, ClientUtils.getProduct(),
						ClientUtils.getManufacturer(), ClientUtils.getModel());
			}
		
			// Clearing the state ends the upload, so a new checkAndDeleteContacts can begin.
			currentChunk = 0;
			chunkCount = 0;
			contactsList = null;
			phoneBookSnapshot = null;
			uploadBusy = false;    
		
			
		} else if (request.equals("update_signature")) {
			if (ElrefenDataManager.getDataStore() == null) {
			    ChatLog.error("ElrefenService", "Phonebook invalidated before attempting to set the signature!");
			}
			// Posts the signature captured when the upload started, not the current data store's
			// signature.
			apiHelper.requestPostReply(ClientUtils.getAndroidId(this), phoneBookSignature);
		}
	}

	/**
	 * Asks the API to drop the session's push id. onPushUnregistered then clears the id locally.
	 */
	final void unregisterPush()
	{
		ChatLog.debug( "ElrefenService", "Unregister push" );
		apiHelper.requestUnblock(ElrefenSession.getPushRegistrationId());				
	}
		
	/**
	 * Clears the id in both the field and the session, even when the API reported failure. It then
	 * sends a C2DM unregister request, with a PendingIntent that identifies this app.
	 */
	public final void onPushUnregistered(boolean unregisterPush)
	{
		ChatLog.debug( "ElrefenService", "onPushUnregisteredWithAPI "+unregisterPush );
		pushRegistrationId = "";
		ElrefenSession.setPushRegistrationId(pushRegistrationId);
		if( !unregisterPush ) ChatLog.error( "ElrefenService", "Push unregistration error" );
		Intent intent = new Intent( "com.google.android.c2dm.intent.UNREGISTER" );
		intent.setPackage("com.google.android.gsf");
		intent.putExtra( "app", PendingIntent.getBroadcast( this, 0, new Intent(), 0 ) );
		startService( intent );
	}
	
	public final void onContactsUpdated(boolean contactsSynched) {
		if (contactsSynched) {
			// Unlike the chunked flow, this uses the data store's current signature.
			apiHelper.requestPostReply(ClientUtils.getAndroidId(this),
					ElrefenDataManager.getDataStore().getSignature());
		} else {
			ChatLog.debug( "ElrefenService", "Unsuccesful onApiUpdateContactsReceived" );
		}
	}

	
	
	// Scheduled StartupCheck
	private final int retryDelay = 2000;
	/**
	 * Delayed and cross-thread steps are sent here as numbered messages, which ServiceHandler
	 * interprets.
	 */
	final Handler handler = new ServiceHandler(this);
	/**
	 * Its single thread runs only the periodic startup check.
	 */
	final ScheduledExecutorService executor = Executors.newScheduledThreadPool( 1 );
	/**
	 * Guards against a second schedule. onPushRegistered clears it when push replaces polling.
	 */
	boolean periodicScheduled = false;
	ScheduledFuture periodicTask = null;
	final Runnable periodicRunnable = new StartupCheckTask(this);

	private final BroadcastReceiver pushReceiver = new PushNotificationReceiver(this); 

	private final ElrefenServiceStub serviceBinder = new ServiceApiImpl(this);

	/**
	 * The interval setting is in minutes and is turned into seconds. For example, 15 gives 900 s:
	 * the first run comes 60 s after scheduling, then one every 900 s. An interval of zero or less
	 * schedules nothing.
	 */
	final void startPeriodicTask()
	{
		// If the periodic task is not scheduled and the notifications interval is positive
		if ( !periodicScheduled ) {
			long interval = ElrefenSession.getNotificationsInterval() * 60;
			if (interval > 0) {
				periodicScheduled = true;
				// Launch the periodic task, after 1 minute it will be executed
				// Every (notifications_interval) minutes
				this.periodicTask =
					executor.scheduleAtFixedRate(periodicRunnable,
							60,
							interval,
							TimeUnit.SECONDS);  
			}
		}
	}

	final void reschedulePeriodicTask()
	{
		if (periodicScheduled) {
			// The remaining delay is read before cancelling. The new first run waits the smaller
			// of that delay and the new interval; with 1500 s left and a new interval of 600 s, it
			// runs after 600 s.
			long delay = periodicTask.getDelay(TimeUnit.SECONDS);
			long interval = ElrefenSession.getNotificationsInterval() * 60;
			periodicTask.cancel(true);
			if (interval > 0) {
				periodicTask = executor.scheduleAtFixedRate(periodicRunnable,
						delay > interval ? interval : delay, interval, TimeUnit.SECONDS);
			}
		} else {
			startPeriodicTask();
		}
	}

	final void resetAfterLogout()
	{
		// Clears the session and caches, empties the md5 hash and saves, so the credential check
		// in login fails afterwards. It then redraws the widget, which now shows the login prompt.
		ElrefenSession.resetSession();
		ElrefenDataManager.clearCaches();
		if (ElrefenSession.getProfile() != null) {
			ElrefenSession.setMd5Hash("");
		}
		ElrefenSession.savePreferences();
		updateWidget();
		serviceState = 0;
	}

	/**
	 * On the first login the user id is written to the profile URI, the full friend list is
	 * fetched and chat is started unconditionally. Later logins load startup data and start chat
	 * only if enabled. Periodic polling starts after either.
	 */
	final void onLoggedIn()
	{
		ChatLog.verbose("ElrefenService", "Logged in for " + ElrefenSession.getSettings().userId);
		// Runs after markLoggedIn. The data manager is prepared before any friend or profile
		// request below.
		ElrefenDataManager.prepareSession();
		FlurryTracker.startSession(this);
		FlurryTracker.setUserId(PhoneHasher.hash(String.valueOf(ElrefenSession.getSettings().userId)));
		ChatLog.verbose("ElrefenService", "Number of friends in Data Manager " + ElrefenDataManager.getFriendsList().size());
		if (ElrefenSession.needsSetup()) {
			ChatLog.verbose("ElrefenService", "Is first login");
			ChatLog.verbose("ElrefenService", "onFirstTimeLogin userId: " + ElrefenSession.getSettings().userId);
			ContentValues values = new ContentValues();
			// The user id is written to the profile row at the session URI and to the in-memory
			// profile, so both agree from the first login on.
			values.put("uid", Long.valueOf(ElrefenSession.getSettings().userId));
			ChatLog.verbose("ElrefenService", "onFirstTimeLogin profileUri: " + ElrefenSession.getUri());
			ElrefenDataManager.updateMyProfile(ElrefenSession.getUri(), values);
			ElrefenSession.getProfile().setUserId(ElrefenSession.getSettings().userId);
			ChatLog.verbose("ElrefenService", "onFirstTimeLogin getFriendsMinimalInfoAndFullProfile");
			apiHelper.getFriendsMinimalInfoAndFullProfile();
			ChatLog.verbose("ElrefenService", "onFirstTimeLogin - start chat");
			ChatController chat = chatService;
			String userId = String.valueOf(ElrefenSession.getSettings().userId);
			String chatName = ElrefenSession.getSettings().chatServer;
			String chatToken = ElrefenSession.getSettings().sessionId;
			ServiceCallbackForwarder forwarder = callbacks;
			getApplicationContext();
			chat.login(userId, chatName, chatToken, forwarder);
		} else {
			ChatLog.verbose("ElrefenService", "Not first login, has my full profile " + !ElrefenDataManager.needsMyProfileRefresh());
			apiHelper.loadStartupData(!ElrefenDataManager.needsMyProfileRefresh());
			if (ElrefenSession.isChatLastConnected()) {
				chatService.login(String.valueOf(ElrefenSession.getSettings().userId),
						ElrefenSession.getSettings().chatServer, ElrefenSession.getSettings().sessionId, callbacks);
			}
		}
		startPeriodicTask();
		// Registers with C2DM only when API level 8 is supported, push is available and no id is
		// stored yet. If an id is stored but push is no longer available, it is unregistered
		// instead.
		if (ElrefenSession.supportsApiLevel8() && ElrefenSession.getSettings().pushAvailable
				&& !ElrefenSession.hasPushRegistrationId()) {
			ChatLog.debug("ElrefenService", "Register push");
			Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
			intent.setPackage("com.google.android.gsf");
			intent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), 0));
			// The support e-mail address is passed as the sender for the registration.
			intent.putExtra("sender", ElrefenSession.getSupportEmail());
			startService(intent);
		} else if (ElrefenSession.hasPushRegistrationId() && !ElrefenSession.getSettings().pushAvailable) {
			unregisterPush();
		}
		ElrefenSession.savePreferences();
		// More than a week since the last phone book check
		if (ElrefenSession.getContactsLastSynched() > 0L
				&& System.currentTimeMillis() - ElrefenSession.getContactsLastSynched() > 604800000L) {
			// 604800000 ms is 7 × 24 × 3600 × 1000. A last-sync value of zero skips the check, so
			// it only runs after a sync time has once been recorded.
			ChatLog.verbose("ElrefenService", "Checking phonebook state in the background");
			runOnWorker(new ProfileSyncTask(this));
		}
	}
	
	@Override
	public final void onNetworkChanged() {
		
		// Collapses bursts of events: while a retry message 5 is pending, no second one is queued,
		// and each retry waits 2000 ms.
		if( initialized && !handler.hasMessages(5) ) {
			handler.sendEmptyMessageDelayed(5, retryDelay );
		}		
	}
	
	@Override
	public final void onDataConnected() {
		if( initialized && !handler.hasMessages(5) ) {
			handler.sendEmptyMessageDelayed(5, retryDelay );
			// The widget is redrawn only when a retry is actually queued.
			updateWidget();
		}
	}	

	///////////////////////////////////////////////////////
	////////////////   ANDROID SERVICE       /////////////////
	///////////////////////////////////////////////////////
	/* (non-Javadoc)
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		// A bind may come before any start command, so setup happens here too. The binder is
		// returned either way.
		if( !initialized ) startFromIntent( intent );
		return serviceBinder;
		
	}
    
	/**
	 * Registers the receiver and session context before anything else, because startFromIntent and
	 * the handler rely on ElrefenSession having a context.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();   
		
		IntentFilter intentFilter =  new IntentFilter("ACTION_PUSH_RECEIVED_NEW_NOTIFICATIONS");
		// Priority 1 is set so this receiver sees the push broadcast before receivers with the
		// default priority.
		intentFilter.setPriority(1);		
		registerReceiver( pushReceiver, intentFilter);

		NotificationManagerHelper.init( this, this.handler );
		NotificationManagerHelper.clearAll();				
		ElrefenSession.setContext( getApplicationContext() );
		ElrefenDataManager.initialize(getContentResolver(), handler);
		ElrefenConnectionMonitor.addListener( getApplicationContext(), this );
		
		if( ElrefenSession.isRunOnBootIconShown() )
			NotificationManagerHelper.showStickyNotification();
		
		// Only noted here; startFromIntent performs the login once the API helper exists.
		if( ElrefenSession.isRunOnBoot() ) {
			pendingLogin = true; 				
		} else {				
			pendingLogin = false;
		}

	}


	/**
	 * Redraws every placed widget in one of three states: loading while offline, the data panel
	 * while logged in, or a login prompt otherwise. Offline takes precedence over login state.
	 */
	protected final void updateWidget()
	{
		  try {
				ChatLog.debug( "ElrefenService", "Initializing Widget" );
				// No internet connection: Loading Screen
				
				if (!ElrefenConnectionMonitor.isConnected()) {
					ComponentName compName = new ComponentName(this, ElrefenWidget.class);
					AppWidgetManager updateAppWidgetManager = AppWidgetManager.getInstance(this);
					int[] appWidgetIds = updateAppWidgetManager.getAppWidgetIds(compName);
					for (int i = 0; i < appWidgetIds.length; i++) {
						RemoteViews vistas = ElrefenWidget.buildViews(this, appWidgetIds[i],
								getString(R.string.hint_status));
						vistas.setViewVisibility(R.id.ll_loading, View.VISIBLE);
						vistas.setViewVisibility(R.id.rl_data, View.GONE);
						vistas.setViewVisibility(R.id.et_status, View.GONE);
						updateAppWidgetManager.updateAppWidget(appWidgetIds[i], vistas);
					}
					return;
				}
				
				// Uses the same credential test as login, so the widget switches to the prompt as
				// soon as resetAfterLogout empties the hash.
				boolean isLoggedIn = ElrefenSession.hasProfile()
						&& ElrefenSession.getProfile() != null
						&& !ElrefenSession.getMd5Hash().equals( "" );
				// Showing / updating widget message
				if (isLoggedIn) {
					ComponentName compName = new ComponentName(this, ElrefenWidget.class);
					AppWidgetManager updateAppWidgetManager = AppWidgetManager.getInstance(this);
					int[] appWidgetIds = updateAppWidgetManager.getAppWidgetIds(compName);
					for (int i = 0; i < appWidgetIds.length; i++) {
						RemoteViews vistas = ElrefenWidget.buildViews(this, appWidgetIds[i],
								getString(R.string.hint_status));
						vistas.setViewVisibility(R.id.ll_loading, View.GONE);
						vistas.setViewVisibility(R.id.rl_data, View.VISIBLE);
						vistas.setViewVisibility(R.id.et_status, View.VISIBLE);
						updateAppWidgetManager.updateAppWidget(appWidgetIds[i], vistas);
					}

				}

				if( !isLoggedIn ) {
					ComponentName compName = new ComponentName(this, ElrefenWidget.class);
					AppWidgetManager updateAppWidgetManager = AppWidgetManager.getInstance(this);
					int[] appWidgetIds = updateAppWidgetManager.getAppWidgetIds(compName);
					// Not logged in: ask for login
					for( int i = 0; i < appWidgetIds.length; i++) { 
						// An empty status text is passed, and the loading area shows the login
						// message instead of data.
						RemoteViews vistas = ElrefenWidget.buildViews(this, appWidgetIds[i], "");
						//Open Login (Home Activity) with PendingIntent 
						Intent i1 = new Intent(this, HomeActivity.class);						 
						PendingIntent pi1 = PendingIntent.getActivity(this, 0, i1, 0);			
						RemoteViews s = new RemoteViews(this.getPackageName(), R.layout.widget_message);
						s.setOnClickPendingIntent(R.id.Button01, pi1);
						vistas.setTextViewText(R.id.tv_loading, resources.getString(R.string.widget_login)); 
						vistas.setViewVisibility(R.id.ll_loading, View.VISIBLE);
						vistas.setViewVisibility(R.id.rl_data, View.GONE);						
						updateAppWidgetManager.updateAppWidget( appWidgetIds[i], vistas );
					}

				}	
			}catch (Exception e1){ 
				// Errors are logged and sent to ACRA silently, not rethrown, so a widget failure
				// cannot stop the caller.
				ChatLog.errorWithTrace( "ElrefenService", "error init Widget",  e1);
				ErrorReporter.getInstance().handleSilentException(e1);
			}
	}
		
	public final void onPushRegistered(boolean pushRegistered)
	{
		ChatLog.debug( "ElrefenService", "onPushRegisteredWithAPI "+pushRegistered );
		if (pushRegistered) {
			// Copies the id that onStartCommand stored in the field when the registration extra
			// arrived.
			ElrefenSession.setPushRegistrationId(pushRegistrationId);
			if (periodicScheduled) {
				// With push working, periodic polling stops. cancel(true) may interrupt a check
				// that is running, and clearing the flag lets startPeriodicTask schedule again
				// later.
				periodicScheduled = false;
				periodicTask.cancel(true);
			}
		}
	}

	/**
	 * Performs the one-time setup, and first waits for a previous instance that is still in
	 * onDestroy to finish.
	 */
	private final void startFromIntent( Intent intent )
	{
		// Only intents addressed to this class start the service.
		if( !intent.getComponent().getClassName().equals(ElrefenService.class.getName() )){	
		    return;		
		}
		if (finishing) {
			ChatLog.error("ElrefenService",
					"Elrefen service is still finishing from previous execution");
			long lastLog = 0;
			// Sleeps in 500 ms steps until onDestroy's finally block sets serviceStopped, logging
			// at most once every 5000 ms.
			while (!serviceStopped) {
				long now = System.currentTimeMillis();
				if (now - lastLog > 5000) {
					ChatLog.error("ElrefenService", "Waiting for service to shutdown properly...");
					lastLog = now;
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					ChatLog.errorWithTrace("ElrefenService", "InterruptedException", e);
				}
			}

		}
		if (serviceStopped) {
			ChatLog.error("ElrefenService", "Service finished! Starting service again");
			serviceStopped = false;
		}

		if (!initialized) {

			ChatLog.info("ElrefenService", "[" + this.hashCode() + "] Initializing Elrefen service...");

			// Set before the work below, so a re-entrant bind or start skips setup.
			initialized = true;

			syncManager = PhotoUploader.getInstance();
	        PhotoUploader.setListener(callbacks);

			resources = getResources();

			// Preferences are loaded before the helpers are created, because login and the profile
			// load below read session settings.
			ElrefenSession.loadPreferences();
			ElrefenDataManager.loadLastFriendsUpdate();
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
					.registerOnSharedPreferenceChangeListener(this);

			// Created and started before any runOnWorker call below, so those tasks use this
			// thread instead of new threads.
			workerThread = new WorkerThread("ElrefenService");
			workerThread.setDaemon(true);
			workerThread.start(); 
			
			// Create the clients
			apiHelper = ApiHelper.getInstance();
			// The API helper must exist before login runs, because login resets its attempt
			// counter.
			apiHelper.init(callbacks, requestQueue);
			this.chatService = ChatController.getInstance();

			// Loading ElrefenDataManager
			if( !ClientUtils.hasPhoneNumberChanged( this ) ) {
					ElrefenDataManager.loadMyProfileFromCache();
			} else {
				// After a change of phone number, the cached profile is replaced by an empty one.
				ElrefenSession.setProfile( new FullProfile() );
			}
			
			updateWidget();
			
			// Trigger a login if set to run on boot
			if( pendingLogin ) {
				// The boot login noted in onCreate happens here, and only once.
				login();
				pendingLogin = false;
			}
			
			runOnWorker(new ServiceWebTask(this));
			
			// Notify the service initialization
            android.support.v4.content.LocalBroadcastManager.getInstance( getApplicationContext() )
            	.sendBroadcast( new Intent( "elrefen_service_initialized" ) );
		}
	}

	@Override
	public int onStartCommand( Intent intent, int flags, int startId )
	{
	  
	    // After a restart under START_STICKY, the intent can be null. Then nothing is dispatched
	    // and no setup is triggered.
	    if (intent != null) {
	    	if (intent.getAction() != null && intent.getAction().equals("action_sync_contacts")) {
	    		runOnWorker(new ContactSyncTask(this));	    
		     
	    	}else if (intent.getAction() != null && intent.getAction().equals("action_upload_contacts")) {
		      
	    		runOnWorker(new ChatSyncTask(this));	   
	    		
		    }else if (intent.getAction() != null && intent.getAction().equals("action_status_contacts")) {
		    		
	    		runOnWorker(new ProfileRefreshTask2(this));	    
	    	
		    }else if (intent.getAction() != null && intent.getAction().equals("action_refresh_phone_book")) {
		    	runOnWorker(new ProfileCacheClearTask(this));	    	
		    			    	
		    }else if( intent.hasExtra( "extra_registration_id" ) ) {
				String registrationId = intent.getStringExtra( "extra_registration_id" );
				
	    		 ChatLog.debug( "ElrefenService", "handlePushRegistrationReceived "+registrationId );
	    	        // The previous registration is released using the id held in the field, before
	    	        // the new one is sent to the API.
	    	        if (ElrefenSession.hasPushRegistrationId()) {
	    	            apiHelper.requestUnblock(pushRegistrationId);     
	    	        }
	    	        if (registrationId != null && !registrationId.equals("")) {  
	    	            pushRegistrationId = registrationId;       
	    	            apiHelper.requestBlock(registrationId, "01");
	    	        }       
	    	   	    			    	
			} else if( intent.hasExtra( "extra_unregistration" ) ) {				
				ChatLog.error("ElrefenService", "handlePushUnregistrationReceived");
				// A non-empty session id here means onPushUnregistered had not yet run.
				if (!ElrefenSession.getPushRegistrationId().equals("")) {
					ChatLog.error("ElrefenService", "Push Unregistration received before unregistering with the API");
				}
			} else if( intent.hasExtra( "extra_registration_error" ) ) {
				String error = intent.getStringExtra( "extra_registration_error" );
				ChatLog.error( "ElrefenService", "handlePushRegistrationErrorReceived "+error );
			} else {
				// Any other intent leads to the normal setup.
				startFromIntent( intent );
		    }
	    
	  }
	 
	  MigrationManager.getInstance().onServiceStarted();
	  // START_STICKY asks Android to recreate the service after it is killed.
	  return START_STICKY;
	}	

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning false means later binds go through onBind rather than onRebind.
		callbacks.setCallback( (IElrefenServiceCallback) null );
		return false;
	}
	
	@Override
	public void onDestroy() {
		// Set first, so a start arriving meanwhile waits in startFromIntent.
		finishing = true;
		ChatLog.info("ElrefenService", "[" + this.hashCode() + "] Stopping Elrefen service...");
		try {
			unregisterReceiver( pushReceiver );
			NotificationManagerHelper.reset();
			ElrefenConnectionMonitor.removeListener( getApplicationContext(), this );			
			super.onDestroy();

			avatarManager.stop();
			workerThread.quit();
			apiHelper.shutdown();
			ElrefenDataManager.shutdown();

			PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
					.unregisterOnSharedPreferenceChangeListener(this);

			ElrefenSession.savePreferences();
			executor.shutdown();
			handler.removeMessages( 1 );

			boolean finished = (!avatarManager.isRunning() && !workerThread.isAlive());
			// Polls every 100 ms until the avatar retriever has stopped and the worker thread has
			// ended. The API helper's state is only logged, not waited for.
			while (!finished) {
				// Putting thread to sleep for a tenth of a second while services still running
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					ChatLog.errorWithTrace("ElrefenService", "Waiter Thread execution interrupted", e );
				}

				ChatLog.debug("ElrefenService", new StringBuilder("State: ").append(
						avatarManager.isRunning() ? "Avatar running - " : "").append(
						workerThread.isAlive() ? "worker alive - " : "").append(
						apiHelper.isAlive() ? "API Helper worker alive" : "").toString());

				finished = (!avatarManager.isRunning() && !workerThread.isAlive());
			}

			ChatLog.info("ElrefenService", "[" + this.hashCode() + "] Elrefen service terminated");

		} catch (Exception e) {
			ChatLog.errorWithTrace("ElrefenService", "Error destroying service", e);
		} finally {
			// Runs even after an exception, so a waiting startFromIntent is released and the next
			// start performs setup again.
			finishing = false;
			serviceStopped = true;
			initialized = false;
		}

	}

	@Override
	public void onLowMemory()
	{
		ChatLog.error( "ElrefenService", "LOW MEMORY" );
		FlurryTracker.setUserId( "ElrefenService low memory" );
		// Releases cached images before the platform handles the low-memory call.
		ImagePool.freeMemory();
		super.onLowMemory();
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind( intent );
	}
		
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key)
	{
		// Only the polling interval is acted on. The change goes to the handler as message 4 and
		// is not handled on the listener's thread.
		if (key.equals("prefs.notifications_interval")) {
			handler.sendMessage(handler.obtainMessage(4));
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		
		startFromIntent( intent );
        super.onStart(intent, startId);
	 	
		
	}
    

	/**
	 * Before startFromIntent creates the worker, each task runs on a fresh thread instead.
	 */
	private void runOnWorker(Runnable runnable) {
		if (workerThread != null) {
			workerThread.post(runnable);
		} else {
			Thread t = new Thread(runnable);
			t.start();
		}
	}	
	public final void markLoggedIn() {

		// State 3 makes further login calls only log an error.
		serviceState = 3;
	}

	@Override
	public final void onConnectionRestored() {

		if (initialized) {
			updateWidget();
		}
	}

	/**
	 * The remaining connection events need no action here.
	 */
	@Override
	public final void onDataDisconnected()
	{}
	@Override
	public final void onConnectionEstablished()
	{}
	@Override
	public final void onServiceAvailable()
	{}
	@Override
	public final void onServiceLost()
	{}
	@Override
	public final void onConnectionLost()
	{}
	

	
}
