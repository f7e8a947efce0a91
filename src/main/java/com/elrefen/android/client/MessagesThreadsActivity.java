package com.elrefen.android.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elrefen.android.client.adapter.MessageThreadAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Private-message inbox with three tabs: mode 0 received, 1 sent and 2 others. Each tab keeps its
 * own list; a null list means that tab still has to be fetched.
 */
public class MessagesThreadsActivity extends ElrefenActivity {

    int mode = 0;
    boolean loaded = false;
    int numberOfPages;
    long userId = -1;

    List receivedItems;
    List sentItems;
    List othersItems;
    MessageThreadAdapter dataSource;

    ListView threadsList;
    View headerView;
    View albumCountView;
    View loadingBar;
    View newMessageButton;
    ToggleButton receivedToggle;
    ToggleButton sentToggle;
    ToggleButton othersToggle;

    static void setMode(MessagesThreadsActivity activity, int mode) {
        activity.workerThread.execute(new ModeSwitchRunnable(activity, mode));
    }

    /**
     * Gives the current tab an empty list, so it counts as fetched, and blocks the buttons until
     * the first page arrives.
     */
    static void loadFirstPage(MessagesThreadsActivity activity) {
        switch (activity.mode) {
            case 0:
                activity.receivedItems = new ArrayList();
                break;
            case 1:
                activity.sentItems = new ArrayList();
                break;
            case 2:
                activity.othersItems = new ArrayList();
                break;
        }
        activity.disableAllButtons();
    }

    static void loadReceived(MessagesThreadsActivity activity) {
        activity.receivedItems = null;
    }

    static void loadSentMessages(MessagesThreadsActivity activity) {
        activity.sentItems = null;
    }

    static void loadOthers(MessagesThreadsActivity activity) {
        activity.othersItems = null;
    }

    /**
     * Enables or disables the tab toggles and the new-message button.
     */
    static void refreshLists(MessagesThreadsActivity activity, boolean tabsEnabled, boolean composeEnabled) {
        activity.receivedToggle.setEnabled(tabsEnabled);
        activity.sentToggle.setEnabled(tabsEnabled);
        activity.othersToggle.setEnabled(tabsEnabled);
        activity.newMessageButton.setEnabled(composeEnabled);
    }

    /**
     * Sends text as a new message to the user with the given uid; the service answers through
     * onStringFlagC.
     */
    static void sendSharedText(MessagesThreadsActivity activity, String text, long uid) {
        try {
            activity.serviceBinder.sendMessage(text, null, uid);
        } catch (RemoteException e) {
            Log.e("MessagesThreadsActivity", "Remote Exception", e);
        }
    }

    final List getCurrentList() {
        List list;
        switch (mode) {
            case 1:
                list = sentItems;
                break;
            case 2:
                list = othersItems;
                break;
            default:
                list = receivedItems;
                break;
        }
        return list != null ? list : new ArrayList();
    }

    final void disableAllButtons() {
        runOnUiThread(new Runnable() {
            public void run() {
                refreshLists(MessagesThreadsActivity.this, false, false);
            }
        });
    }

    /**
     * Shows the list of the current tab as it is.
     */
    final void disconnectService() {
        runOnUiThread(new ThreadsAdapterRunnable(this));
    }

    final void openFriendList(String title) {
        Intent intent = new Intent(this, FriendListActivity.class);
        intent.putExtra("title", title);
        startActivityForResult(intent, 50);
    }

    /**
     * Footer row: the thread count once all pages are in, otherwise a clickable "more" entry.
     */
    final void updateAlbumCountView(int pages, boolean complete) {
        TextView countView = (TextView) albumCountView.findViewById(R.id.album_count);
        int size = getCurrentList().size();
        if (complete || size > (pages - 1) * 10) {
            countView.setText(MessageFormat.format(size == 1
                    ? resources.getString(R.string.conversation_sing)
                    : resources.getString(R.string.conversation_plu), "" + size));
            countView.setTextAppearance(this, R.style.album_complete);
            albumCountView.setClickable(false);
        } else {
            countView.setText(resources.getString(R.string.conversations_more));
            countView.setTextAppearance(this, R.style.album_text);
            albumCountView.setClickable(true);
            albumCountView.setOnClickListener(new ThreadsLoadMoreClickListener(this));
        }
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        threadsList = (ListView) findViewById(R.id.lv_threads);
        loadingBar = findViewById(R.id.pb_loading);
        headerView = inflater.inflate(R.layout.listitem_sms_header, null);
        receivedToggle = (ToggleButton) headerView.findViewById(R.id.bt_received);
        sentToggle = (ToggleButton) headerView.findViewById(R.id.bt_sent);
        othersToggle = (ToggleButton) headerView.findViewById(R.id.bt_others);
        newMessageButton = headerView.findViewById(R.id.bt_new_message);
        albumCountView = inflater.inflate(R.layout.listitem_album_count, null);
        albumCountView.setBackgroundResource(R.drawable.list_item_bg);
    }

    @Override
    protected final void bindLogoClick() {
        super.bindLogoClick();
        refreshButton.setOnClickListener(new ReloadModeClickListener(this));
        receivedToggle.setOnClickListener(new ReceivedTabClickListener(this));
        sentToggle.setOnClickListener(new SentTabClickListener(this));
        othersToggle.setOnClickListener(new OthersTabClickListener(this));
        newMessageButton.setOnClickListener(new AddFriendClickListener(this));
        threadsList.setOnItemClickListener(new ThreadItemClickListener(this));
    }

    @Override
    protected final void handleMessage(Message msg) {
        if (msg.what == 2000) {
            finish();
        }
    }

    /**
     * A page of threads for the current tab: appended to its list, then shown.
     */
    @Override
    protected final void onListFlagIndexLoaded(List threads, boolean hasMore, int pages) {
        if (threads != null) {
            List list = getCurrentList();
            if (list.isEmpty()) {
                switch (mode) {
                    case 1:
                        sentItems = list;
                        break;
                    case 2:
                        othersItems = list;
                        break;
                    default:
                        receivedItems = list;
                        break;
                }
            }
            synchronized (list) {
                list.addAll(threads);
            }
        }
        numberOfPages = pages;
        loaded = true;
        runOnUiThread(new Runnable() {
            public void run() {
                refreshLists(MessagesThreadsActivity.this, true, true);
            }
        });
        disconnectService();
    }

    /**
     * Result of a message sent from this screen.
     */
    @Override
    protected final void onStringFlagC(boolean success, String id) {
        runOnUiThread(new SmsResultRunnable(this, success));
    }

    @Override
    final void loadData() {
        workerThread.execute(new ThreadsLoadRunnable(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 50 && resultCode == 320487 && data != null) {
            long uid = data.getLongExtra("uid", -1);
            if (uid != -1) {
                userId = uid;
                runWhenReady(new ThreadsComposeRunnable(this));
            }
        } else if (requestCode == 52 && resultCode == RESULT_OK && data != null) {
            runWhenReady(new SharedTextRunnable(this, data));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_sms);
        reserved = true;
        bindViews();
        bindLogoClick();
        mode = getIntent().getIntExtra("modeSelected", 0);
    }
}
