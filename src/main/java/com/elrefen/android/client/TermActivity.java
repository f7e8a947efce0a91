/*
 * Shows the terms text with accept and decline buttons, loading the screen_term layout before
 * finding its views and attaching a listener to each button.
 */
package com.elrefen.android.client;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An Activity that allows the user to agree to the terms and services.
 */
public class TermActivity
	extends ElrefenActivity
{

	private Button acceptButton;
	private Button declineButton;
	private LinearLayout buttonLayout;
	private InputMethodManager inputMethodManager2;
	private TextView termView;
	String term = "";
	private TermActivity self = this;

	@Override
	final void bindViews()
	{
		super.bindViews();
		termView = (TextView) this.findViewById(R.id.et_term);
		acceptButton = (Button) this.findViewById(R.id.bt_accept);
		declineButton = (Button) this.findViewById(R.id.bt_decline);
		buttonLayout = (LinearLayout) this.findViewById(R.id.ll_login);
	}

	@Override
	final void loadData()
	{
	}

	@Override
	protected final void bindLogoClick()
	{
		super.bindLogoClick();
		acceptButton.setOnClickListener(new TermNoOpClickListener(this));
		declineButton.setOnClickListener(new TermActivityClickListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews, since findViewById searches it, and bindViews
		// must run before bindLogoClick, which uses the buttons it found.
		this.setContentView(R.layout.screen_term);
		this.inputMethodManager2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		this.bindViews();
		this.bindLogoClick();
	}
}
