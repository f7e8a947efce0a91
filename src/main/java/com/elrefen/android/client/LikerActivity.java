/*
 * Base screen for a list of users who liked an item. bindViews shows a progress bar and hides the
 * list until data arrives, and row clicks go to LikerItemClickListener, which can use openProfile
 * to start ProfileActivity with the profile's uid. Subclasses append pages to likers from their
 * loaders and then call onLikersLoaded, which refreshes the list on the UI thread; updateCount
 * posts a count change the same way.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.elrefen.android.client.adapter.LikerAdapter;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.ElrefenError;

import java.util.ArrayList;

public class LikerActivity extends com.elrefen.android.client.ElrefenActivity
{
	protected ListView likerList;
	protected ProgressBar loadingBar;
	protected LikerAdapter likerAdapter;
	protected long userId;
	protected View footerView;
	/**
	 * loading and hasMore are set by subclasses when a page arrives; hasMore is the inverse of the
	 * loader's complete flag.
	 */
	protected boolean loading;
	protected boolean hasMore;
	/**
	 * Collects every page that subclasses append; it is never cleared in this class.
	 */
	protected ArrayList likers;
	
	public LikerActivity()
	{
		likers = new ArrayList();
	}

	static void openProfile(LikerActivity activity, FullProfile profile)
	{
		Intent intent = new Intent(activity, ProfileActivity.class);
		intent.putExtra("uid", profile.getUid());
		activity.startActivity(intent);
	}

	@Override
	final protected void bindViews()
	{
		super.bindViews();
		likerList = (ListView) findViewById(R.id.list_likers);
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
		footerView = inflater.inflate(R.layout.listitem_album_count, null);
		footerView.setBackgroundResource(R.drawable.list_item_bg);
		loadingBar.setVisibility(View.VISIBLE);
		likerList.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, and the icon is set only
		// if the request was granted.
		boolean requested = requestWindowFeature(Window.FEATURE_LEFT_ICON);

		setContentView(R.layout.screen_likers);
		
		if(requested)
		{
			getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_dialog_liked);
		}

		bindViews();
		bindLogoClick();
	}
	
	@Override
    void loadData()
	{
    }

	@Override
    final protected void bindLogoClick()
	{
		likerList.setOnItemClickListener(new LikerItemClickListener(this));	
	}

	@Override
	protected void handleError(ElrefenError pException)
	{
		super.handleError(pException);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returns true without adding any items.
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	final protected void updateCount(int size)
	{
		runOnUiThread(new LikerCountUpdater(this, size));
	}

	protected void onLikersLoaded()
	{
		runOnUiThread(new LikerListRefresher(this));
	}
	
}
