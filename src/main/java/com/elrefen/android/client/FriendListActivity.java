package com.elrefen.android.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrefen.android.client.adapter.FriendListAdapter;
import com.elrefen.android.client.data.FullProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Searchable friend list. Started for a result (extras "title", "include_profile"), a tapped friend
 * is returned with result code 320487 and the extras "uid" and "fullname".
 */
public class FriendListActivity extends ElrefenActivity {

    static FullProfile ownProfile;

    FriendListAdapter adapter;
    List allFriends = new ArrayList();
    List<FullProfile> displayList;
    final List<FriendItem> friendItems = new ArrayList<FriendItem>();
    ListView listView;
    View loadMoreView;
    TextView emptyView;
    EditText searchBox;
    boolean filterEnabled = false;
    boolean hasMorePages = false;
    String searchText = "";
    boolean showOwnProfile = false;

    static void refreshEmptyState(FriendListActivity activity) {
        activity.emptyView.setVisibility(activity.friendItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    final void setLoadMoreVisible(boolean visible) {
        loadMoreView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the friends up to the given page of 20, then rebuilds the rows.
     */
    final void loadPage(final int page) {
        workerThread.execute(new Runnable() {
            public void run() {
                try {
                    List friends = serviceBinder.getFriendList();
                    int end = Math.min(friends.size(), (page + 1) * 20);
                    allFriends = new ArrayList(friends.subList(0, end));
                    hasMorePages = end < friends.size();
                } catch (RemoteException e) {
                    Log.e("FriendListActivity", "Remote Exception: ", e);
                }
                new FriendListRefresher(FriendListActivity.this).run();
            }
        });
    }

    /**
     * Returns the tapped friend to the caller.
     */
    void onFriendClicked(int position) {
        FriendItem friend = friendItems.get(position);
        Intent result = new Intent();
        result.putExtra("uid", friend.uid);
        result.putExtra("fullname", friend.name);
        setResult(320487, result);
        finish();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.lv_friends);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        searchBox = (EditText) findViewById(R.id.et_search);
        loadMoreView = findViewById(R.id.bt_more);
    }

    @Override
    protected void bindLogoClick() {
        super.bindLogoClick();
        loadMoreView.setOnClickListener(new FriendListPageClickListener(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position < friendItems.size()) {
                    onFriendClicked(position);
                }
            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                searchText = s.toString();
                filterEnabled = searchText.length() > 0;
                workerThread.execute(new FriendListRefresher(FriendListActivity.this));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    @Override
    final void loadData() {
        loadPage(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_friend_list);
        reserved = true;
        bindViews();
        bindLogoClick();
        ownProfile = ElrefenSession.getProfile();
        showOwnProfile = getIntent().getBooleanExtra("include_profile", false);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            titleView.setText(title);
        }
    }
}
