/*
 * Shows the home screen: a list of friends built from the data manager's friend list, a footer
 * that shows either the friend count or a link to load more, and a status field. Startup runs as a
 * chain of handler messages. onCreate sends 1004, which re-checks every 300 ms while serviceOnline
 * is true and then sends 1005; 1005 loads the profile and queues 1006 (adapter and feed), 1000
 * (status hint) and 1002 (fade the list in). Service callbacks such as onHookK and onListFlagD
 * post back to the same handler, so feed rebuilds after a refresh run through handleMessage.
 * Content observers are registered in loadData and unregistered in onStop, and observersRegistered
 * keeps them from being registered twice between stops.
 */
package com.elrefen.android.client;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.ElrefenError;
import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.android.client.util.Logger;
import com.elrefen.android.metrics.MigrationManager;
import com.elrefen.android.metrics.PromoBanner;
import com.elrefen.android.view.BitmapCache;
import com.elrefen.comms.ElrefenConnectionMonitor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class HomeActivity extends ElrefenActivity
{
    private ListView feedListView;
    private ImageButton cameraButton;
	private long lastUpdateTime;
	private List feedList;
	/**
	 * Bitmap cache created in onCreate, preloaded by disconnectService and recycled in onDestroy.
	 */
	protected BitmapCache mainViewController;
	TextView countView;
	RelativeLayout albumCountView;
	EditText statusEdit;
	ImageButton placesButton;
	HomeFeedAdapter feedAdapter;
	RelativeLayout loadingView;
	/**
	 * statusText and statusFlag are read when message 1009 builds a status update; only statusText
	 * is saved across recreation.
	 */
	String statusText;
	boolean statusFlag;
	/**
	 * Backing list shared with feedAdapter. rebuildFeed clears and refills this same instance, so
	 * the adapter sees changes without being recreated.
	 */
	List<FeedItem> feedItems;
	/**
	 * Maps each uid already placed in feedItems to true, so a rebuild can skip repeated uids.
	 */
	HashMap profileIds;
	Toast toast;
	/**
	 * Last friend list read by rebuildFeed; it is null until the first rebuild, and loadData only
	 * starts the initial refresh while it is still null.
	 */
	List profiles;
	/**
	 * Set through markRefreshPending and cleared by messages 1000 and 1001.
	 */
	boolean refreshPending;
	boolean statusEditable;
	boolean connected;
	ElrefenDataManager dataManager;
	/**
	 * Captured in onCreateOptionsMenu. They stay null until the menu is first created, which is
	 * why enableMenuItems checks each one for null.
	 */
	MenuItem chatMenuItem;
	MenuItem photoMenuItem;
	MenuItem menuItemFour;
	MenuItem menuItemFive;
	MenuItem menuItemSix;
	MenuItem menuItemSeven;

    /**
     * Random positive request code; onActivityResult acts only on OK results that carry this code.
     */
    static final int resultRequestCode = ClientUtils.randomPositiveInt();
    static FullProfile emptyProfile = new FullProfile();

	private boolean observersRegistered = false;

	ContentObserver profileObserver;
	ContentObserver avatarObserver;
	
	/**
	 * The two observers are built once per activity and reused on every loadData/onStop cycle.
	 */
	public HomeActivity()
	{
		super();
		lastUpdateTime = 0L;
		feedList = new ArrayList();
		statusText = "";
		statusFlag = false;
		feedItems = new Vector();
		profiles = null;
		refreshPending = false;
    	profileObserver = new HomeProfileObserver(this, uiHandler);
    	avatarObserver = new AvatarReceivedObserver(this, uiHandler);
		profileIds = new HashMap();
	}

	/**
	 * Static helpers give the companion listener and runnable classes access to this activity's
	 * state.
	 */
	static void markRefreshPending(HomeActivity activity)
	{
		activity.refreshPending = true;
	}

	static void loadNextPage(HomeActivity activity)
	{
		// The refresh runs on workerThread, off the UI thread.
		activity.workerThread.execute(new HomeRefreshRunnable(activity));
	}


	/**
	 * Empties the bitmap cache, then preloads one drawable for each entry of primaryMap, using
	 * that entry as an index into DrawableIds.drawableIds.
	 */
	private void disconnectService()
	{
		mainViewController.clear();
		for (int i=0; i<ProfileLookupTables.primaryMap.length; i++)
		{
			mainViewController.preload(DrawableIds.drawableIds[ProfileLookupTables.primaryMap[i]]);
		}
	}

	final void requestFeedUpdate()
	{
		try
		{
			// The time is recorded before the remote call, so it marks the request even if the
			// call throws; the RemoteException is logged and swallowed, so callers never see it.
			lastUpdateTime = System.currentTimeMillis();
			serviceBinder.refreshAll();
		}
		catch (RemoteException re)
		{
			Logger.logErrorWithTrace("HomeActivity", "Remote Exception", re);
			re.printStackTrace();
		}
	}

	/**
	 * Re-reads the friend list and rebuilds feedItems, keeping the first profile for each uid. For
	 * example, uids [5, 7, 5] give two items, 5 and 7. When the list is null or empty, feedItems
	 * stays empty and the visibility of the list and count views is left unchanged. The adapter is
	 * notified in both cases, so feedAdapter must already exist.
	 */
	private void rebuildFeed()
	{
		profiles = dataManager.getFriendsList();
		feedItems.clear();
		profileIds.clear();

		if(profiles != null && profiles.isEmpty() == false)
		{
			feedListView.setVisibility(View.VISIBLE);
			countView.setVisibility(View.GONE);
			Iterator iter = profiles.iterator();

			while(iter.hasNext())
			{
				FullProfile p = (FullProfile)iter.next();
				if(profileIds.get(p.getUid()) == null)
				{
					FeedItem item = new FeedItem(p);
					feedItems.add(item);
					profileIds.put(p.getUid(), true);
				}
				else
				{
					Logger.logDebug("HomeActivity", "User already exixts in the home feed");
				}
			}
		}
		feedAdapter.notifyDataSetChanged();
	}


	/** The status field and the menu work once the service is logged in. */
	final void enableMenuItems()
	{
		// Runs from message 1007, onCreateOptionsMenu and onPrepareOptionsMenu, so the menu
		// follows the current service state each time it opens.
		boolean ready = isServiceReady();
		statusEditable = ready;
		MenuItem[] items = {chatMenuItem, photoMenuItem, menuItemFour, menuItemFive, menuItemSix, menuItemSeven};
		for (int i = 0; i < items.length; i++)
		{
			if (items[i] != null)
			{
				items[i].setEnabled(ready);
			}
		}
	}

	/** Shows the feed once the service is idle (1004 waits while it works). */
	final void sendRefreshMessage()
	{
		// Message 1004 loops on itself while the service is busy and then moves on to 1005, which
		// starts loading.
		uiHandler.sendEmptyMessage(1004);
	}

	/** Fades the feed in. */
	final void showContent()
	{
		// contentView is assigned before message 4 is sent, so the view is in place when that
		// message is handled.
		contentView = feedListView;
		uiHandler.sendEmptyMessage(4);
	}

	/**
	 * Fills the list footer. When the friend list is complete, it picks the singular or plural
	 * format and fills it with the count; for example, 3 friends uses homefeed_friends_plu with
	 * "3". Otherwise it shows the "more" text and makes the footer clickable to load the next
	 * page. The footer is only made visible when profiles is non-empty, and this method never
	 * hides it again.
	 */
	private void updateAlbumCount()
	{
		if(albumCountView != null)
		{
			TextView countView = (TextView) (albumCountView.findViewById(R.id.album_count));
			// Counts every entry of the data manager's list, including repeated uids that
			// rebuildFeed leaves out of the feed.
			int numbers = dataManager.getFriendsList().size();

			if(dataManager.isFriendListComplete())
			{
				String friendsSlash = "";
				if (numbers == 1)
					friendsSlash = resources.getString(R.string.homefeed_friends_sing);
				else
					friendsSlash = resources.getString(R.string.homefeed_friends_plu);

				countView.setText(MessageFormat.format(friendsSlash, "" + numbers));
				countView.setTextAppearance(this, R.style.album_complete);
			}
			else
			{
				countView.setText(resources.getString(R.string.home_feed_more));
				countView.setTextAppearance(this, R.style.album_text);
				albumCountView.setFocusable(true);
				albumCountView.setClickable(true);
				albumCountView.setOnClickListener(new NextPageClickListener(this));
			}
			if(profiles != null && profiles.isEmpty() == false)
			{
				albumCountView.setVisibility(View.VISIBLE);
			}

		}
	}

	@Override
	final void bindViews()
	{
		super.bindViews();
		PromoBanner.getInstance().bind(findViewById(R.id.sticky_root));
		loadingView = (RelativeLayout)findViewById(R.id.rl_loading);
    	countView = (TextView)findViewById(R.id.tv_count);
    	countView.setVisibility(View.GONE);
    	// statusEdit is set up before the buttons; the focus then moves to placesButton so the
    	// status field does not start focused.
    	statusEdit = (EditText)findViewById(R.id.et_self_status);
    	// A zero-length filter blocks typing directly into the status field.
    	statusEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(0)});
    	statusEdit.setSingleLine(true);
    	statusEdit.clearFocus();
		placesButton = (ImageButton) findViewById(R.id.places_button);
		placesButton.requestFocus();
    	cameraButton = (ImageButton) findViewById(R.id.camera_button);
    	feedListView = (ListView)findViewById(R.id.lv_notifications);
    	// connected is set to true once the views are bound.
    	connected = true;
	}

	@Override
	protected final void bindLogoClick()
	{
    	// Must run after bindViews, because it uses statusEdit, feedListView and the buttons found
    	// there.
    	refreshButton.setOnClickListener(new HomeRefreshClickListener(this));
    	statusEdit.setOnClickListener(new StatusClickListener(this));
    	statusEdit.setOnTouchListener(new StatusTouchListener(this));
    	statusEdit.setOnLongClickListener(new StatusLongClickListener(this));
    	statusEdit.setOnFocusChangeListener(new StatusFocusListener(this));
        statusEdit.setOnEditorActionListener(new StatusEditorActionListener(this));
    	feedListView.setOnItemClickListener(new HomeItemClickListener(this));

    	//New album count item
    	if (feedListView.getFooterViewsCount() <= 0)
    	{
    		albumCountView = (RelativeLayout) inflater.inflate(R.layout.listitem_album_count, null);
    		albumCountView.setBackgroundResource(R.drawable.list_item_bg);
    		albumCountView.setVisibility(View.GONE);
    		feedListView.addFooterView(albumCountView);
    	}
		placesButton.setOnClickListener(new SearchClickListener(this));
		cameraButton.setOnClickListener(new PhotoUploadClickListener(this));
	}

    @Override
    public final void handleMessage(Message msg)
    {
	   switch (msg.what)
	   {
		   // While the service is online, the message is re-sent every 300 ms; once it is offline,
		   // the chain goes on to 1005.
		   case 1004:
			   if(serviceOnline)
				   uiHandler.sendEmptyMessageDelayed(1004,300);
			   else
				   uiHandler.sendEmptyMessage(1005);
		   break;

		   case 1005:
			   loadProfile();

			   // The handler processes these three messages in the order they are sent: the feed
			   // is built, then the hint is set, then the list is shown.
			   uiHandler.sendEmptyMessage(1006);
			   uiHandler.sendEmptyMessage(1000);
			   uiHandler.sendEmptyMessage(1002);
		   break;

		   case 1006:
			   try
			   {
				   // The adapter is created only the first time. Exceptions from building it or
				   // from the rebuild are logged, so updateAlbumCount still runs.
				   if(feedAdapter == null)
				   {
					   feedAdapter = new HomeFeedAdapter(this, feedItems);
					   feedListView.setAdapter(feedAdapter);
				   }
				   rebuildFeed();
			   }
			   catch(Exception e)
			   {
				   Logger.logErrorWithTrace("HomeActivity", "Remote Exception", e);
			   }
			   updateAlbumCount();
		   break;

		   case 1007:

			   enableMenuItems();
		   break;

		   case 1000:
			   if (refreshPending)
			   {
				   refreshPending = false;
				}
			   statusEdit.setHint(R.string.hint_status);
		   break;

		   // Sent by onHookK after a refresh. The rebuild is skipped until message 1006 has
		   // created the adapter, but the footer is still updated.
		   case 1001:
			   if (refreshPending)
			   {
				   refreshPending = false;
				}
			   if (feedAdapter != null)
			   {
				   rebuildFeed();
			   }
				
			   updateAlbumCount();
		   break;

		   case 1002:
	    	    showContent();
		   break;

		   case 1009:
			   // The status fields are copied when the message is handled, and the worker thread
			   // gets those copies.
			   String stat = statusText;
			   boolean isBulletin = statusFlag;
			   workerThread.execute(new StatusUpdateRunnable(this, stat, isBulletin));
		   break;

	   }
	}

    @Override
    protected final void handleError(ElrefenError error)
    {
    	    // Codes -10, -9 and 301 send the user to login; 305 is reported as a failed status
    	    // update with an empty list; every other code goes to the base handler.
    	    switch(error.getCode())
    	    {
    	    	case -10:
    	    	case -9:
    	    	case 301:
    	    		goToLogin();
    	    	break;
    	    	case 305:
    	    		List pa = new ArrayList();
    	        onListFlagD(false, pa);
    	    	break;
    	    	default:
    	    	    super.handleError(error);
    	    }
    }

	@Override
	final void loadData()
	{
		Logger.logDebug("HomeActivity", " Registering notifier for object " + profile);
		
		if (!observersRegistered)
		{
			// Because of &&, the avatar observer is only registered if the profile observer
			// succeeds. The flag is set only when both succeed, so a failure means a later
			// loadData tries again.
			if(session.registerObserver(profileObserver, null) 
					&& session.registerObserver(avatarObserver, "avatars"))
    		{
    			observersRegistered = true;
    		}
    		else
    		{
    			Logger.logError("HomeActivity", "Could not register notifiers");
    		}
		}
	
		boolean showAlert = false;
		if (session.getSettings().hasPendingAlert())
		{
			// The pending flag is cleared before the dialog is built, so the alert is shown once.
			session.getSettings().setPendingAlert(false);
			String title = session.getSettings().getAlertTitle();	
			String message = session.getSettings().getAlertMessage();
			String uri = session.getSettings().getAlertUrl();

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setInverseBackgroundForced(true);
			builder.setTitle(title);
			builder.setIcon(R.drawable.icon);
			LayoutInflater i = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View view = i.inflate(R.layout.dialog_longcontent, null);

			TextView tv = (TextView) view.findViewById(R.id.tv_content);

			SpannableStringBuilder ss = new SpannableStringBuilder();
			ss.append(message);
			// The link is appended and made clickable only for a non-null, non-empty URL.
			if (uri != null && !"".equals(uri))
			{
				ss.append(" \n"+uri);
				ss.setSpan(new URLSpan(uri), message.length() + 1, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			tv.setText(ss);
			builder.setView(view);
			builder.setPositiveButton("Ok", null);

			builder.show();
			showAlert = true;
		}

		try
		{
			// A null profiles means the feed was never built. In that case the refresh is
			// requested and 1005 is sent directly, skipping the 1004 wait. savePreferences is
			// called only when an alert was shown in this call.
			if(profiles == null)
			{
				if (showAlert)
					serviceBinder.savePreferences();
				requestFeedUpdate();
				uiHandler.sendEmptyMessage(1005);
			}
	    }
	    catch(RemoteException re)
	    {
	    	Logger.logErrorWithTrace("HomeActivity", "Remote Exception Error", re);	
	    }
		// HomeUpdateRunnable is posted on every call, whether or not a refresh was started.
		uiHandler.post(new HomeUpdateRunnable(this));

	}
	
	
	@Override
	final protected void onListFlagD(boolean flag, List pa)
	{
		if(flag)
		{
			if(pa == null)
			{
				profile.setMediaChunks(new Vector());
				statusText = "";
			}else
			{
				profile.setMediaChunks(pa);
			}
			runOnUiThread(new StatusChangedToastRunnable(this));
		}
		else
		{
			Logger.logDebug("HomeActivity", "onApiSetProfile error");
			runOnUiThread(new StatusErrorToastRunnable(this));
		}
		uiHandler.sendEmptyMessage(1000);
	}
	
	
	@Override
	protected final void onHookK()
	{
		// Called when a refresh finishes: it stamps the time, queues a feed rebuild through 1001,
		// and runs EmptyFriendListRunnable on the UI thread.
		lastUpdateTime = System.currentTimeMillis();
		uiHandler.sendEmptyMessage(1001);
		runOnUiThread(new EmptyFriendListRunnable(this));
	}

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data)
    {
        if(requestCode == resultRequestCode && responseCode == Activity.RESULT_OK)
        {
            // runWhenReady holds the returned intent until the runnable can be run.
            runWhenReady(new IntentTextRunnable(this, data));
        }
        
        super.onActivityResult(requestCode, responseCode, data);
    }

	@Override
	public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);

    	// The layout must be set before bindViews and bindLogoClick, which look up views in it.
    	setContentView(R.layout.screen_home);
    	reserved = true;

    	bindViews();
		bindLogoClick();

		boolean finishing = false;
		Intent intent = getIntent();
		if(intent != null)
		{
			// "relogin" opens LoginActivity with Clean_login and finishes; "close" only finishes;
			// in both cases the rest of onCreate is skipped.
			Boolean relogin = intent.getBooleanExtra("relogin", false);
			if(relogin)
			{
				intent = new Intent(this, LoginActivity.class);
				intent.putExtra("Clean_login", true);
			    startActivity(intent);
				finish();
				finishing = true;
			}else if (intent.getBooleanExtra("close", false))
			{
				finish();
				finishing = true;
			}
			else
			{
				boolean showNue = intent.getBooleanExtra("show_nue", false);
				if (showNue)
				{
					// The extra is reset on this activity's own intent, so a later getIntent() in
					// this instance reads false and the new-user screen is not opened again.
					intent.putExtra("show_nue", false);
					Intent nueIntent = new Intent(this, NewUserExperienceActivity.class);
					startActivity(nueIntent);
				}
				intent.getBooleanExtra("from_notification",false);
			}
		}
		if (!finishing)
		{
			if(savedInstanceState != null)
			{
				lastUpdateTime = savedInstanceState.getLong("lastupdate");
				statusText = savedInstanceState.getString("statusString");
			}
	    	mainViewController = new BitmapCache(this);

			disconnectService();
			
			// Without a connection, the activity shows a toast, clears notifications and finishes,
			// and no refresh message is sent.
			if(!ElrefenConnectionMonitor.refreshIsConnected(getApplicationContext()))
			{
				Logger.logDebug("HomeActivity", "No Internet Connection available " + ElrefenConnectionMonitor.describe());
				Toast connectionToast = Toast.makeText(this, R.string.toast_no_connection, Toast.LENGTH_LONG);
				connectionToast.show();
				NotificationManagerHelper.clearAll();
				finish();
			}else
			{
				sendRefreshMessage();
			}
				

			if(session.isAlphaHost())
			{
				runOnUiThread(new ServerHostToastRunnable(this));
			}
		}
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Items are looked up before some are removed from the menu, and enableMenuItems then sets
		// their state.
		new MenuInflater(this).inflate(R.menu.menu, menu);
        chatMenuItem = menu.findItem(R.id.mi_chat);
        photoMenuItem = menu.findItem(R.id.mi_upload_photo);
        menuItemFour = menu.findItem(R.id.mi_profile);
        menuItemFive = menu.findItem(R.id.mi_friends);
        menuItemSix = menu.findItem(R.id.mi_messages);
        menuItemSeven = menu.findItem(R.id.mi_agenda);

		menu.removeItem(R.id.mi_refresh);
        menu.removeItem(R.id.mi_upload_photo);
        menu.removeItem(R.id.mi_home);
		menu.removeItem(R.id.mi_New_Message);
        menu.removeItem(R.id.mi_logoff);
        menu.removeItem(R.id.mi_tu_account);
        enableMenuItems();
		return true;

	}

    @Override
    protected void onDestroy()
    {
        if(mainViewController != null) mainViewController.recycleAll();
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;
        // The first Back press (hasPending false) sets hasPending, calls goHomeClosing and
        // consumes the key. Further Back presses, and all other keys, go to the base class.
        if(keyCode == KeyEvent.KEYCODE_BACK && !hasPending)
        {
            hasPending = true;
            goHomeClosing();
        }
        else
        {
            result = super.onKeyDown(keyCode,event);
        }
        return result;
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result = true;

		switch (item.getItemId())
		{
			case R.id.mi_friends:
				Intent i = new Intent(this, FriendsActivity.class);
				i.putExtra("title", getString(R.string.title_friendlist));
				startActivity(i);

				break;

			case R.id.mi_chat:
		                    Intent i2 = new Intent(this, ChatListActivity.class);
					startActivity(i2);
				break;

			case R.id.mi_upload_photo_select:
				pickImageFromGallery();
				break;

			case R.id.mi_upload_photo_capture:
				takePhoto();
				break;

			case R.id.mi_messages:
				Intent i4 = new Intent(this, MessagesThreadsActivity.class);
				startActivity(i4);
				break;

			// Log off is consumed here with no action.
			case R.id.mi_logoff:
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		enableMenuItems();
		return super.onPrepareOptionsMenu(menu);
	}



	@Override
	protected void onRestart()
	{
		super.onRestart();
	}


	@Override
	protected void onResume()
	{
		MigrationManager.getInstance().onMainWindowResumed(this);
		// The places button is made clickable again on each resume.
		placesButton.setClickable(true);
		super.onResume();
	}


	@Override
	protected void onSaveInstanceState(Bundle outBundle)
	{
		// Only statusString is written to the bundle.
		outBundle.putString("statusString", statusText);
		super.onSaveInstanceState(outBundle);
	}

    @Override
    protected void onStop()
    {
        // Unregistering and clearing the flag lets the next loadData register both observers
        // again.
        if(observersRegistered)
        {
            observersRegistered = false;
            getContentResolver().unregisterContentObserver(profileObserver);
            getContentResolver().unregisterContentObserver(avatarObserver);
        }
        super.onStop();
    }
}
