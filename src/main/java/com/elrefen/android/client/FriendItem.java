package com.elrefen.android.client;

import android.view.View;

/**
 * One row of the friend lists: who it is, which actions it allows, whether its action row is open
 * and the listeners set on that row.
 */
public final class FriendItem {
	public long uid;
	public String name;
	public boolean expanded;
	public boolean profileEnabled;
	public boolean messageEnabled;
	public boolean chatEnabled;
	public boolean phoneEnabled;
	public View.OnClickListener nameClickListener;
	public View.OnClickListener profileClickListener;
	public View.OnClickListener messageClickListener;
	public View.OnClickListener chatClickListener;
	public View.OnClickListener showProfileListener;
}
