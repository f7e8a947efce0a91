/*
 * Shows the user's chat screen: online friends and ongoing conversations, taken from a bound
 * service, in one sectioned list that the search field can filter. refreshChatData fills the
 * shared maps and sets (online ids, friend profiles, conversation previews). disconnectService
 * reads them to build fresh adapters, title rows and a CompositeListAdapter, then installs it in
 * the list. Service callbacks and menu actions post codes to uiHandler, and handleMessage runs the
 * rebuild and manages the loading dialog and its delayed hide message. Presence and
 * incoming-message callbacks are handed to runnables on the UI thread only after a normal,
 * unfiltered list has been built once.
 */
package com.elrefen.android.client;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrefen.android.client.adapter.ChatConversationAdapter;
import com.elrefen.android.client.adapter.ChatFriendAdapter;
import com.elrefen.android.client.chat.data.ChatMessage;
import com.elrefen.android.client.chat.data.Conversation;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.ElrefenError;
import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.android.client.util.Logger;
import com.listutils.merge.adapter.CompositeListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatListActivity extends ElrefenActivity {

	/**
	 * The chat list view.
	 */
	private ListView chatListView;
	
	/**
	 * Search field
	 */
	EditText searchField;
	
	/**
	 * The error message text view.
	 */
	TextView errorView;
	
	/**
	 * The adapter for chat entries.
	 */
	ChatFriendAdapter connectedAdapter;
	/**
	 * Backs the ongoing section; it is built over conversationPreviews normally and over
	 * searchPreviews while a query is active.
	 */
	ChatConversationAdapter ongoingAdapter;
	
	/**
	 * Rebuilt from scratch on every list rebuild rather than changed in place; rows appear in the
	 * order the title views and adapters are added.
	 */
	CompositeListAdapter sectionAdapter;
	
	/**
	 * Read once in onCreate, so later changes to the notification volume are not picked up until
	 * the screen is created again.
	 */
	int soundVolume;
	
	private AudioManager audioManager;
	
	SoundPool soundPool;
	
	private TextView ongoingTitleView;
	private TextView connectedTitleView;
	private RelativeLayout disconnectedView;
	String searchQuery = "";
	/**
	 * Uid strings of online friends, never including ownUid; refreshChatData fills it,
	 * refreshAdapters empties it.
	 */
	Set onlineUserIds = new HashSet();
	/**
	 * Uid string to FullProfile, holding only profiles whose isValid() is true; loadFriendProfiles
	 * replaces the whole map instance.
	 */
	Map friendProfiles = new HashMap();
	/**
	 * Uid to conversation preview; a key here is what hasConversation tests, and it decides which
	 * section a friend goes to.
	 */
	Map conversationPreviews = new HashMap();
	/**
	 * Subset of conversationPreviews for friends whose nick matches the current query; cleared and
	 * refilled on each filtered rebuild.
	 */
	private Map searchPreviews = new HashMap();
	/**
	 * Set in onCreate from the session settings; used to drop the user's own id from the online
	 * set and to find the other party of a message.
	 */
	String ownUid = "";
	/**
	 * Set to true only by the unfiltered rebuild branch; until then presence and message callbacks
	 * are ignored.
	 */
	private boolean adapterReady = false;
	ProgressDialog progressDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_chatlist);
		bindViews();		
		bindLogoClick();

		Intent i = getIntent();

		if(i != null) {
			if(i.hasExtra("extra_chat_notification")) {
				// getIntExtra falls back to -1 when the extra is not an int.
				NotificationManagerHelper.onNotificationCancelled(i.getIntExtra("extra_chat_notification", -1));
			}
		}

		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		// Up to 4 simultaneous streams, played on the notification stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_NOTIFICATION, 100);
		// playChatSound plays sample id 1, which is the id this first load into the new pool
		// receives.
		soundPool.load(this,R.raw.chatsound, 1);
		
        soundVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
        ownUid = String.valueOf(ElrefenSession.getSettings().userId);
		// The delayed hide message is a fallback: the dialog closes after 5 seconds even if no
		// status-change message dismisses it first.
		if(!isDialogShowing(progressDialog)){
			progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.loading), true, true);
			
			uiHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_PROGRESS, 5000);
		}
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = new MenuInflater(this);
		menuInflater.inflate(R.menu.menu_chatlist, menu);
		return true;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Only refreshes the data maps; the list itself is rebuilt when a status-change or refresh
		// message is handled.
		if (isServiceReady()) {
			refreshChatData();
		} else {
			Logger.logVerbose("ChatListActivity", "onNewIntent service is not ready");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (isServiceReady()) {
			refreshChatData();
			// Rebuilds the list: presence changes that came while another screen was up
			uiHandler.sendEmptyMessage(MESSAGE_CHANGE_CHAT_STATUS);
		} else {
			Logger.logVerbose("ChatListActivity", "onResume service is not ready");
		}
	}

	/**
	 * Builds a new map instead of clearing the old one, so adapters created earlier keep the old
	 * instance until the next rebuild. If the remote call fails, the map stays empty.
	 */
	final void loadFriendProfiles() {
		try {
			friendProfiles = new HashMap();
			List loadFriendProfiles = serviceBinder.getFriends();
			Iterator i = loadFriendProfiles.iterator();
			while (i.hasNext()) {
				FullProfile fp = (FullProfile) i.next();	
				if(fp.isValid()){
					friendProfiles.put(fp.getUidString(), fp);
				}
			}
			
		} catch (RemoteException e) {
			Logger.logErrorWithTrace("ChatListActivity", "RemoteException", e);
		}
	}

	/**
	 * Reloads the previews of the ongoing conversations.
	 */
	void refreshConversationPreviews() {
		// Clears and refills the same map instance, so adapters already holding it see the new
		// entries after a notify. If the remote call fails, the map is left empty.
		try {
			conversationPreviews.clear();
			Iterator i = Conversation.Preview.getOngoingPreviews(serviceBinder.getContactPreviews()).iterator();
			while (i.hasNext()) {
				Conversation.Preview preview = (Conversation.Preview) i.next();
				conversationPreviews.put(preview.uid, preview);
			}
		} catch (RemoteException e) {
			Logger.logErrorWithTrace("ChatListActivity", "RemoteException", e);
		}
	}

	/**
	 * Plays the chat sound if sounds are enabled.
	 */
	void playChatSound() {
		if (ElrefenSession.isChatSound()) {
			// Plays once with no loop (loop 0) at normal rate 1.0, using the same volume for both
			// channels.
			soundPool.play(1, soundVolume, soundVolume, 1, 0, 1.0F);
		}
	}

	/**
	 * Empties the online set, the previews and the friend adapter. The ongoing adapter is always
	 * notified because its backing map was just cleared; the other adapters are notified only when
	 * showMessage is true.
	 */
	final void refreshAdapters(boolean showMessage) {
		onlineUserIds.clear();
		conversationPreviews.clear();
		if (connectedAdapter != null) {
			connectedAdapter.clear();
		}
		if (ongoingAdapter != null) {
			ongoingAdapter.notifyDataSetChanged();
		}
		
		if (showMessage) {
			if (connectedAdapter != null) {
				connectedAdapter.notifyDataSetChanged();
			}
			if (ongoingAdapter != null) {
				ongoingAdapter.notifyDataSetChanged();
			}
			if (sectionAdapter != null) {
				sectionAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Clears both collections before asking the service, so a RemoteException leaves them holding
	 * only what was read before the failure.
	 */
	final void refreshChatData() {
		// Set data structures empty and populate them.
        onlineUserIds.clear();
        conversationPreviews.clear();
        
        // Set up online friends and conversations map.
        try {
            List lastConnectedFriends = serviceBinder.getOnlineFriends();
            // Set when any online friend has no cached profile; all profiles are then reloaded
            // once after the loop, not once per friend. Example: online ["7","9"], profiles hold
            // only "7", so onlineUserIds becomes {"7","9"}, then is true, and one reload follows.
            boolean then = false;
            Iterator i1 = lastConnectedFriends.iterator();
            while (i1.hasNext()) {
                String friendId = (String) i1.next();
                if(!friendId.equals(ownUid)){
                	if(!friendProfiles.containsKey(friendId)){
                		then = true;
                	}
                	onlineUserIds.add(friendId);
                }
            }
            if(then){
            	loadFriendProfiles();
            }
            
            List ongoingConversationPreviews = Conversation.Preview.getOngoingPreviews(serviceBinder.getContactPreviews());
            Logger.logVerbose("ChatListActivity", "unread refreshChatData getOngoingConversationPreviews called");
            Iterator i2 = ongoingConversationPreviews.iterator();
            while (i2.hasNext()) {
            	Conversation.Preview preview = (Conversation.Preview) i2.next();
            	conversationPreviews.put(preview.uid, preview);
            }
        } catch (RemoteException e) {
            Logger.logErrorWithTrace("ChatListActivity", "RemoteException", e);
        }
	}

	private void notifyAdapterChanged() {
		if (sectionAdapter != null) {
			sectionAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Despite its name, this rebuilds the whole list. It has three outcomes: chat disconnected
	 * (only the connect view is shown), a filtered build while a query is set, and the normal
	 * build.
	 */
	private void disconnectService() {
		if (serviceBinder != null) {
            try {
            	// Any earlier timeout error is hidden first; the timeout handler shows it again
            	// after this call returns.
            	if (errorView.getVisibility() == View.VISIBLE) {
            		errorView.setVisibility(View.GONE);
            	}
                loadFriendProfiles();
            	if(serviceBinder.isChatConnected()){
            		// Set when some friend does not match the search query.
            		boolean anyEnabled = false;
            		// A friend who matches and has a conversation goes to the ongoing section; one
            		// who matches and has none is listed only if online. The title views already
            		// built are reused here.
            		if (searchQuery != null && !searchQuery.equals("")){
            			connectedAdapter = new ChatFriendAdapter(this, new ArrayList());
            			searchPreviews.clear();
            			ongoingAdapter = new ChatConversationAdapter(this, searchPreviews, friendProfiles, onlineUserIds);
            			
            			Iterator i = friendProfiles.values().iterator();
            			// The query and the nick it is matched against both have their accents
            			// removed.
            			String searchQueryToWalk = ClientUtils.removeAccents(searchQuery.toLowerCase());
            			String nickToWalk;
            			FullProfile profileToWalk;
            			while (i.hasNext()) {
            				profileToWalk = (FullProfile) i.next();
            				// Matching is a case- and accent-insensitive substring test on
            				// getChatServer(). Example: query "Jo" becomes "jo", and nick "José"
            				// becomes "jose", which contains it.
            				nickToWalk = ClientUtils.removeAccents(profileToWalk.getChatServer().toLowerCase());
            				if (nickToWalk.contains(searchQueryToWalk)) {
            					if(hasConversation(profileToWalk.getUidString())){
            						searchPreviews.put(profileToWalk.getUidString(), conversationPreviews.get(profileToWalk.getUidString()));
            					}else{
            						if (onlineUserIds.contains(profileToWalk.getUidString())) {
            							connectedAdapter.addSorted(profileToWalk);
            						}
            					}
            				} else {
            					anyEnabled = true;
            				}
            			}
            			
            			// This branch installs the adapter further down, after the empty checks,
            			// and leaves adapterReady unchanged.
            			sectionAdapter = new CompositeListAdapter();
            			if(!searchPreviews.isEmpty()){
                			ongoingAdapter.notifyDataSetChanged();
                			sectionAdapter.addView(ongoingTitleView);
                    		sectionAdapter.addAdapter(ongoingAdapter);
            			}
            			sectionAdapter.addView(connectedTitleView);
                		sectionAdapter.addAdapter(connectedAdapter);
            		}else{
            			// The unfiltered build inflates new title views each time, replacing those
            			// from bindViews. The ongoing section and its title are added only when
            			// there is at least one conversation.
            			ongoingAdapter = new ChatConversationAdapter(this, conversationPreviews, friendProfiles, onlineUserIds);
            			connectedAdapter = new ChatFriendAdapter(this, getConnectedProfiles());
            			
            			sectionAdapter = new CompositeListAdapter();
            			ongoingTitleView = (TextView)inflater.inflate(R.layout.listview_chat_title, null);
            			ongoingTitleView.setText(R.string.title_chatlist_section_ongoing);
            			connectedTitleView = (TextView)inflater.inflate(R.layout.listview_chat_title, null);
            			connectedTitleView.setText(R.string.title_chatlist_section_connected);
            			if(!conversationPreviews.isEmpty()){
            				sectionAdapter.addView(ongoingTitleView);
                			sectionAdapter.addAdapter(ongoingAdapter);
            			}
            			sectionAdapter.addView(connectedTitleView);
            			sectionAdapter.addAdapter(connectedAdapter);
            			
            			chatListView.setAdapter(sectionAdapter);
            			adapterReady = true;
            		}
            		// The connected adapter is empty in the right half, so the left half reduces
            		// to !anyEnabled. The "no friends" screen therefore appears when both sections
            		// are empty and no friend was excluded by the query, which is always the case
            		// without a query. If a query excludes someone, the code falls through and
            		// shows the no-match title instead.
            		if((!anyEnabled || !connectedAdapter.isEmpty()) && (connectedAdapter.isEmpty() && ongoingAdapter.isEmpty())){
            			showNoFriends();
            			// showNoFriends disabled the field; it is enabled again while it holds
            			// text so the user can still edit a query that matched nothing.
            			if(searchField.getText().length() > 0){
            				searchField.setFocusable(true);
                    		searchField.setFocusableInTouchMode(true);
                    		searchField.setEnabled(true);
            			}
                    	return;
            		}
            		searchField.setFocusable(true);
            		searchField.setFocusableInTouchMode(true);
            		searchField.setEnabled(true);
            		// The no-match title is used only when a query excluded someone and nobody
            		// online matched; otherwise it is the normal title or the empty-section title.
            		if(anyEnabled && connectedAdapter.isEmpty()){
            			connectedTitleView.setText(R.string.title_chatlist_search_no_friends);
            		}else{
            			if(!connectedAdapter.isEmpty()){
            				connectedTitleView.setText(R.string.title_chatlist_section_connected);
            			}else{
            				connectedTitleView.setText(R.string.title_chatlist_section_no_friends);
            			}
            		}
            		chatListView.setAdapter(sectionAdapter);
            		chatListView.setOnItemClickListener(new ChatListItemClickListener(this));
            		chatListView.setOnItemLongClickListener(new ChatListItemLongClickListener(this));
            		notifyAdapterChanged();
            	}else{
            		// Disconnected: search is disabled, the list holds only the connect view, and
            		// the data is cleared without notifying, because no data adapters are
            		// attached.
            		searchField.setFocusable(false);
            		searchField.setFocusableInTouchMode(false);
            		searchField.setEnabled(false);
            		
            		sectionAdapter = new CompositeListAdapter();
            		
            		sectionAdapter.addView(disconnectedView);
            		
            		chatListView.setAdapter(sectionAdapter);
            		refreshAdapters(false);
            	}
            } catch (RemoteException e) {
                Logger.logErrorWithTrace("ChatListActivity", "RemoteException", e);
            } catch (Exception e){
            	Logger.logErrorWithTrace("ChatListActivity", "Exception", e);
            }
        }
	}

	/**
	 * Codes posted to uiHandler and dispatched in handleMessage; MESSAGE_HIDE_PROGRESS also serves
	 * as the delayed fallback that closes the dialog.
	 */
	private static final int MESSAGE_CHANGE_CHAT_STATUS = 1003;
	private static final int MESSAGE_NOTIFY_ADAPTER = 1004;
	private static final int MESSAGE_NO_FRIENDS = 1005;
	private static final int MESSAGE_TIMEOUT = 1006;
	private static final int MESSAGE_HIDE_PROGRESS = 1007;
	private static final int MESSAGE_REFRESH = 1008;
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case MESSAGE_CHANGE_CHAT_STATUS:
				disconnectService();
				// If the rebuild produced no rows, the dialog stays up, but a hide message is kept
				// pending so it closes within 5 seconds. Otherwise it is dismissed at once and the
				// pending hide is dropped.
				if((connectedAdapter == null || connectedAdapter.isEmpty()) && (ongoingAdapter == null || ongoingAdapter.isEmpty())){
					if(!uiHandler.hasMessages(MESSAGE_HIDE_PROGRESS)){
						uiHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_PROGRESS, 5000);
					}
					break;
				}
				dismissDialog(progressDialog);
				uiHandler.removeMessages(MESSAGE_HIDE_PROGRESS);
				break;
			case MESSAGE_HIDE_PROGRESS:
				dismissDialog(progressDialog);
				break;
			case MESSAGE_REFRESH:
				// The online set and previews are emptied before the rebuild, so the sections show
				// only what the rebuild itself reloads, namely the friend profiles.
				refreshAdapters(false);
				disconnectService();
				if((connectedAdapter == null || connectedAdapter.isEmpty()) && (ongoingAdapter == null || ongoingAdapter.isEmpty())){
					if(!uiHandler.hasMessages(MESSAGE_HIDE_PROGRESS)){
						uiHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_PROGRESS, 5000);
					}
					break;
				}
				dismissDialog(progressDialog);
				uiHandler.removeMessages(MESSAGE_HIDE_PROGRESS);
				break;
			case MESSAGE_NOTIFY_ADAPTER:
				notifyAdapterChanged();
				break;
			case MESSAGE_NO_FRIENDS:
				showNoFriends();
				break;
			case MESSAGE_TIMEOUT:
				// The rebuild runs first because it hides errorView; showing the error afterwards
				// keeps it visible.
				disconnectService();
				dismissDialog(progressDialog);
				uiHandler.removeMessages(MESSAGE_HIDE_PROGRESS);
				errorView.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	/**
	 * Leaves one title row saying there are no friends, disables search, and hides any error.
	 * refreshAdapters(true) then clears the data and notifies every adapter.
	 */
	private void showNoFriends() {
		searchField.setFocusable(false);
		searchField.setFocusableInTouchMode(false);
		searchField.setEnabled(false);
		if (errorView.getVisibility() == View.VISIBLE) {
			errorView.setVisibility(View.GONE);
		}
		sectionAdapter = new CompositeListAdapter();
		connectedTitleView.setText(R.string.title_chatlist_section_no_friends);
    	sectionAdapter.addView(connectedTitleView);
    	chatListView.setAdapter(sectionAdapter);
    	refreshAdapters(true);
	}
	
	/**
	 * Returns the online friends who have no conversation and have a cached profile, in HashSet
	 * iteration order. Example: online {"7","9"}, a conversation with "7", profiles for both, so
	 * the result is [profile 9].
	 */
	private List getConnectedProfiles(){
		List profiles = new ArrayList();
		Iterator i = onlineUserIds.iterator();
		while(i.hasNext()){
			String uid = (String)i.next();
			if(!hasConversation(uid) && friendProfiles.containsKey(uid)){
				profiles.add(friendProfiles.get(uid));
			}
		}
		return profiles;
	}
	
	@Override
	protected final boolean canHandleStringFlag(String flag, boolean present) {
		boolean handled;
		// Presence updates are applied on the UI thread only after the first unfiltered build.
		// Returning false tells the caller the flag was not handled.
		if (adapterReady) {
			runOnUiThread(new ChatListPresenceRunnable(this, present, flag));
			handled = true;
		} else {
			handled = false;
		}
		return handled;
	}
	
	protected final boolean isOnline(FullProfile friend) {
		return onlineUserIds.contains(friend.getUidString());
	}
	
	protected final boolean hasConversation(String uid) {
		return conversationPreviews.containsKey(uid);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		try {
			if (serviceBinder != null) {
				if (serviceBinder.isChatConnected()) {
					menu.findItem(R.id.mi_disconect_chat).setTitle(R.string.mi_disconect_chat);
				} else {
					menu.findItem(R.id.mi_disconect_chat).setTitle(R.string.mi_conect_chat); 
				}
			}
		} catch (RemoteException e) {
			Logger.logErrorWithTrace("ChatListActivity", "RemoteException", e);
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem optionItem) {
		
		boolean handled = true;
		
		switch (optionItem.getItemId()) {
		case R.id.mi_disconect_chat:
			try {
				boolean chatConnected = serviceBinder.isChatConnected();
				// The dialog text and its fallback hide delay depend on the state before toggling:
				// "closing" with 1 second when connected, "loading" with 6 seconds otherwise. The
				// refresh itself runs on the worker thread.
				progressDialog =  ProgressDialog.show(this, "", chatConnected? getResources().getString(R.string.closing):getResources().getString(R.string.loading), true, true);
				if(!uiHandler.hasMessages(MESSAGE_HIDE_PROGRESS)){
					uiHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_PROGRESS, chatConnected ? 1000 : 6000);
				}
				workerThread.execute(new ChatListRefreshRunnable(this));
			} catch (Exception e) {
				Logger.logErrorWithTrace("ChatListActivity", "RemoteException", e);
			}
			break;
		default:
			handled = false;
		}

		return handled;
	}
	
	@Override
	protected final void handleError(ElrefenError error) {
		Logger.logDebug("ChatListActivity", "Error received " + error.getCode());
		super.handleError(error);
	}
	
	@Override
	protected final int chatMessageType(ChatMessage msg) {
		if(adapterReady){
			// The conversation key is the other party: the sender for incoming messages, the
			// recipient for the user's own. The return value is 2 whether or not the list is
			// ready.
			String uid = !msg.isFrom(ownUid) ? msg.getSenderId() : msg.getRecipientId();
			runOnUiThread(new ChatListRemoveRunnable(this, uid, msg));
		}
		return 2;
	}

	@Override
	final void loadData() {
		workerThread.execute(new ChatListPollRunnable(this));
	}

	final void openChat(FullProfile friend) {
		FlurryTracker.setUserId("ChatList/OpenChat");
		Intent newIntent = new Intent(ChatListActivity.this, ChatActivity.class);
		newIntent.putExtra("uid", friend.getUidString());
		startActivity(newIntent);
	}
	
	final void openChatByUid(String uid) {
		FlurryTracker.setUserId("ChatList/OpenChat");
		Intent newIntent = new Intent(ChatListActivity.this, ChatActivity.class);
		newIntent.putExtra("uid", uid);
		startActivity(newIntent);
	}
	
	@Override
	public final boolean canRetry() {
		Logger.logError("ChatListActivity", "Chat disconnected");

		// Each of these service callbacks only posts a handler message and returns false; the
		// rebuild itself runs in handleMessage.
		if (uiHandler != null) {
		  uiHandler.sendEmptyMessage(MESSAGE_CHANGE_CHAT_STATUS);
		}
		return false;
	}

	@Override
	public final boolean isBusy() {
		// Unlike canRetry, this checks serviceBinder before posting and does not check uiHandler.
		if (serviceBinder != null) {
			uiHandler.sendEmptyMessage(MESSAGE_CHANGE_CHAT_STATUS);
		}
		if (errorView.getVisibility() == View.VISIBLE) {
			runOnUiThread(new ChatListHideProgressRunnable(this));
		}
		return false;
	}

	@Override
	public final boolean shouldShowDialog() {
		if (serviceBinder != null) {
			uiHandler.sendEmptyMessage(MESSAGE_TIMEOUT);
		}
		return false;
	}

	@Override
	public final boolean isReadOnly() {
		Logger.logError("ChatListActivity", "Chat connected");
		if (serviceBinder != null) {
			// The data maps are refreshed on the calling thread, then the list is rebuilt when the
			// posted message is handled.
			refreshChatData();
			uiHandler.sendEmptyMessage(MESSAGE_CHANGE_CHAT_STATUS);
		}
		return false;
	}
	
	/**
	 * Binds the views.
	 */
	@Override
	final void bindViews() {
		super.bindViews();
		searchField = (EditText) findViewById(R.id.et_search_chat);
		searchField.clearFocus();
		chatListView = (ListView) findViewById(R.id.lv_chat);
		chatListView.requestFocus();
		errorView = (TextView) findViewById(R.id.tv_chat_error);
		// Inflated without a parent so they can be added as rows of the composite adapter.
		disconnectedView = (RelativeLayout)inflater.inflate(R.layout.chat_disconnected,null);
		ongoingTitleView = (TextView)inflater.inflate(R.layout.listview_chat_title, null);
		connectedTitleView = (TextView)inflater.inflate(R.layout.listview_chat_title, null);
	}
	
	/**
	 * Sets up the listeners and the title.
	 */
	@Override
	protected final void bindLogoClick() {
		super.bindLogoClick();
		searchField.setOnKeyListener(new ChatListKeyListener(this));
		searchField.addTextChangedListener(new ChatListTextWatcher(this));
		// The connect button lives inside the disconnected view, which is shown only while chat is
		// disconnected.
		disconnectedView.findViewById(R.id.bt_connect_chat).setOnClickListener(new ChatConnectClickListener(this));
		titleView.setText(R.string.title_chatlist);
	}
	
	@Override
	protected void onDestroy() {
		// Dismissed here so the dialog does not outlive the activity's window.
		dismissDialog(progressDialog);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
		// The search key is always consumed, but it only moves focus to the field while the field
		// is enabled.
		case KeyEvent.KEYCODE_SEARCH:
			if (searchField != null && searchField.isEnabled()) {
				searchField.requestFocus();
			}
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
