/*
 * Hosts a WebView that loads the site's mobile page, sending the user's session with it as
 * cookies, and routes the Back key through the page's history.
 */
package com.elrefen.android.client;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrefen.android.client.data.ElrefenError;

/**
 * An activity displaying a WebView with the web application.
 * 
 */
public class TuActivity
	extends ElrefenActivity
{

	private TextView titleView2;
	private RelativeLayout rootLayout;
	private MovementMethod linkMovement;
	private WebView webView;

	@Override
	protected final void bindViews()
	{
		super.bindViews();
		titleView2 = (TextView) this.findViewById(R.id.tv_title);
		rootLayout = (RelativeLayout) this.findViewById(R.id.root);
	}

	@Override
	protected final void handleError(ElrefenError error)
	{
		Log.d("TuActivity", "Error received " + error.getCode());
		super.handleError(error);
	}

	@Override
	final void loadData()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.screen_tu);
		this.bindViews();
		linkMovement = LinkMovementMethod.getInstance();
		// CookieSyncManager must exist before getInstance().sync() is called below.
		CookieSyncManager.createInstance(this);
		LinearLayout insertPoint = (LinearLayout) rootLayout.findViewById(R.id.ll_web);
		webView = new WebView(this);
		insertPoint.addView(webView);
		// Sets the content view again to rootLayout, which now contains the WebView added above.
		this.setContentView(rootLayout);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ElrefenWebViewClient(this));
		// Both cookies are stored and synced before loadUrl, so the first request already carries
		// the session id and the app marker.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.setCookie("https://m.socialsite.example/", "mid="
			+ ElrefenSession.getSettings().sessionId + "; domain=.socialsite.example; secure");
		cookieManager.setCookie("https://m.socialsite.example/", "app=android; domain=.socialsite.example; secure");
		CookieSyncManager.getInstance().sync();
		webView.loadUrl("https://m.socialsite.example/");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return (true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back steps through the web history while there is any, and only then falls through to
		// the default handling, which leaves the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
		{
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
	}
}
