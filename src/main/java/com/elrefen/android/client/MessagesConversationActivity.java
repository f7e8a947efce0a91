/*
 * Shows one message thread with a friend, named by the KeyThread, KeyUid and KeyFriendName extras,
 * and finishes if any of them is missing. loadData queues a ConversationLoadRunnable. The service
 * then delivers messages through onListFlagsLoaded, which appends them, sets loaded, complete and
 * hasMore, and posts ConversationAdapterRunnable to the UI thread. loadMessages clears the list
 * before each new request, so successive deliveries for one request build up one list. A
 * configuration change carries the list, profile and flags over in a Bundle instead of reloading.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elrefen.android.client.adapter.SmsConversationAdapter;
import com.elrefen.android.client.data.AvatarsContract;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.ElrefenError;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class MessagesConversationActivity extends ElrefenActivity {

  // Status
  boolean complete = false;
  /**
   * Set false when a request starts and true when a delivery arrives.
   */
  boolean loaded = false;
  /**
   * Holds the "more" flag from the latest delivery.
   */
  boolean hasMore = true;

  // Collection
  ArrayList messages = new ArrayList();
  SmsConversationAdapter messagesAdapter;

  // extras
  String thread;
  long friendUid;
  String friendName;

  // controls
  View headerView;
  ListView messagesList;
  ProgressBar loadingBar;
  EditText messageInput;
  private ImageView avatarView;

  // on configuration change (we can't load these from call)
  long recipientUid;

  /**
   * In this class it is only carried across configuration changes through the retained bundle.
   */
  FullProfile profile4;

  static void loadConversation(MessagesConversationActivity activity, String threadId, long uid) {
    // Starts a load with no post id.
    activity.loadMessages(threadId, null, uid);
  }

  /**
   * Updates the header row: shows the conversation count when complete,
   * otherwise a clickable "more" entry.
   */
  static void updateHeaderView(MessagesConversationActivity activity, boolean complete) {
    // When the thread is complete, the header shows a count formatted into the singular string for
    // exactly one message and the plural string otherwise, so 5 messages fill the plural pattern
    // with "5". When it is not complete, the header becomes a clickable "more" row.
    activity.headerView.setBackgroundColor(0xFFDDDDDD);
    TextView countView = (TextView) activity.headerView.findViewById(R.id.album_count);
    if (complete) {
      countView.setText(MessageFormat.format(activity.messages.size() == 1
          ? activity.resources.getString(R.string.conversation_sing)
          : activity.resources.getString(R.string.conversation_plu), "" + activity.messages.size()));
      countView.setTextAppearance(activity, R.style.album_complete);
      activity.headerView.setClickable(false);
    } else {
      countView.setText(activity.resources.getString(R.string.conversations_more));
      countView.setTextAppearance(activity, R.style.album_text);
      activity.headerView.setClickable(true);
      activity.headerView.setOnClickListener(new ConversationLoadMoreClickListener(activity));
    }
  }

  /**
   * Loads messages through the service.
   *
   * @param threadId
   * @param postId
   * @param uid
   */
  private void loadMessages(String threadId, String postId, long uid) {
    // Does nothing without a bound service. Otherwise it hides the list, empties it and resets
    // loaded before asking the service, so a delivery for this request starts from an empty list.
    if (serviceBinder != null) {
      try {
        messagesList.setVisibility(View.GONE);
        messages.clear();
        loaded = false;
        serviceBinder.sendMessage(threadId, postId, uid);
      } catch (RemoteException re) {
        Log.e("MessagesConversationActivity", "Remote Exception", re);
      }
    }
  }

  private void disconnectService() {

    // Posts the adapter refresh to the UI thread, since callers may be on a service callback
    // thread.
    runOnUiThread(new ConversationAdapterRunnable(this));

  }

  @Override
  protected final void bindViews() {
    super.bindViews();
    titleView = (TextView) findViewById(R.id.tv_title);
  	avatarView = (ImageView) findViewById(R.id.iv_avatar);
  	messageInput = (EditText) findViewById(R.id.et_message);
    messagesList = (ListView) findViewById(R.id.lv_messages);
    loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
    // The header is inflated without a parent, so it stays detached until it is attached
    // elsewhere.
    headerView = inflater.inflate(R.layout.listitem_album_count, null);
    headerView.setBackgroundResource(R.drawable.list_item_bg);

  }

  /*
   * Handler region
   */

  @Override
  protected final void handleMessage(Message m) {
    switch (m.what) {
      // back
      case 2000:
        finish();
        break;
      default:
        break;
    }
  }

  @Override
  protected final void handleError(final ElrefenError m) {
    Log.d("MessagesConversationActivity", "Error received " + m.getCode());
    // Any error closes the screen; the superclass handler still runs afterwards.
    finish();
    super.handleError(m);
  }

  @Override
  protected final void onListFlagsLoaded(List m, boolean more, boolean c) {
    // Deliveries append to messages and never replace it, and the list is locked while it grows.
    // loaded and complete are set before the UI refresh is posted, so the refresh sees the new
    // flags.
    this.hasMore = more;
    runOnUiThread(new ConversationInputEnableRunnable(this));
    synchronized (messages) {
      messages.addAll(m);
    }
    loaded = true;
    complete = c;
    disconnectService();
  }

  @Override
  final void loadData() {
    // The load itself runs on the worker thread.
    workerThread.enqueue(new ConversationLoadRunnable(this));
  }
  
  @Override
  protected final void bindLogoClick() {
    super.bindLogoClick();
    refreshButton.setOnClickListener(new ConversationClearClickListener(this));
    messageInput.setOnClickListener(new ConversationReplyClickListener(this));
    messageInput.setOnLongClickListener(new ConversationReplyLongClickListener(this));
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request 50 accepts only result 320487 carrying a uid other than -1, then composes on the UI
    // thread. Request 52 sends the text once the activity is ready. Request 51 calls loadMessages,
    // which clears and re-requests the list, then hides the keyboard and clears the input.
    switch (requestCode) {
      // recipient picked
      case 50:
        switch (resultCode) {
          case 320487:
            if (data != null) {
              long tmp = data.getLongExtra("uid", -1);
              if (tmp != -1) {
                recipientUid = tmp;
                runOnUi(new ConversationComposeRunnable(this));
              }
            }
            break;
        }
        break;
      // new message
      case 52:
        if (resultCode == RESULT_OK) {
          runWhenReady(new ConversationTextSendRunnable(this,data));
        } else {
          Log.d("MessagesConversationActivity", "SUBACTIVITY_NEW_MSG result code " + resultCode);
        }
        break;
      // reply
      case 51:
        if (resultCode == RESULT_OK) {
          loadMessages(data.getStringExtra("text"), thread, -1);
          inputMethodManager.hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
          messageInput.setText("");
        } else {
          Log.d("MessagesConversationActivity", "SUBACTIVITY_REPLY result code " + resultCode);
        }
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.screen_sms_details);
    // reserved is set before any views are bound.
    this.reserved = true;
    bindViews();
    bindLogoClick();

    thread = getIntent().getStringExtra("KeyThread");
    friendUid = getIntent().getLongExtra("KeyUid",0);
    friendName = getIntent().getStringExtra("KeyFriendName");

    // getLongExtra falls back to 0, so a missing KeyUid counts as missing, just like a null thread
    // or name.
    if ((thread == null) || (friendUid==0) ||(friendName==null) ) {
      finish();
    } else {
    // set avatar
    avatarView.setImageURI(Uri.withAppendedPath(AvatarsContract.AVATARS_UID_URI, String
        .valueOf(friendUid)));
    
     // After a configuration change the retained bundle restores the list and flags.
     // disconnectService then refreshes the UI from them without a new request.
     if (this.getLastNonConfigurationInstance() !=null ) {
    	//resume earlier state
       Bundle bundle = (Bundle) this.getLastNonConfigurationInstance();
       if (bundle!=null){ 
    	   messages = bundle.getParcelableArrayList("bundleMessages");
           profile4 = (FullProfile) bundle.getParcelable("bundleProfile");
           complete = bundle.getBoolean("bundleIsComplete", false);
           loaded = bundle.getBoolean("bundleLoaded");
           
           disconnectService();
       }
    }
    }
    
  }

  @Override
  public boolean onCreateOptionsMenu(Menu m) {
    MenuInflater mi = new MenuInflater(this);
    mi.inflate(R.menu.menu_basic, m);
    // Most entries of the shared basic menu are removed, including refresh and upload photo.
    m.removeItem(R.id.mi_refresh);
    m.removeItem(R.id.mi_upload_photo);
    // Irrelevant for sms window
    m.removeItem(R.id.mi_logoff);
    m.removeItem(R.id.mi_messages);
    m.removeItem(R.id.mi_agenda);
    m.removeItem(R.id.mi_tu_account);
    m.removeItem(R.id.mi_chat);
    m.removeItem(R.id.mi_profile);
    m.removeItem(R.id.mi_New_Message);
    m.removeItem(R.id.mi_friends);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem m) {
    return super.onOptionsItemSelected(m);
  }

  @Override
  public Object onRetainNonConfigurationInstance() {
     //persist UI about data
    Bundle bundle = new Bundle();
    // Keeps the list, profile and both flags so onCreate can rebuild the screen without asking the
    // service again.
    bundle.putParcelableArrayList("bundleMessages", messages);
    bundle.putParcelable("bundleProfile", profile4);
    bundle.putBoolean("bundleIsComplete", complete);
    bundle.putBoolean("bundleLoaded", loaded);
    return bundle;
}

  
}
