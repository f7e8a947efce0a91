package com.elrefen.android.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shown when the login answers that the e-mail is not confirmed yet: the mobile site, signed in
 * with the session id of that answer, asks to confirm it.
 */
public class NotConfirmedEmailActivity extends Activity {
	ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_web);
		// The shared web layout has two bars. This screen hides pb_progress and shows pb_loading
		// instead.
		findViewById(R.id.pb_progress).setVisibility(View.GONE);
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);
		WebView webView = (WebView) findViewById(R.id.wv_web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ProgressHidingWebViewClient(this));

		String sessionId = getIntent().getStringExtra("extraSessionId");
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		// The cookie is set before loadUrl so the first request already carries the session. The
		// domain attribute makes it apply to every host under social.example.
		cookieManager.setCookie("https://m.social.example/", "mid=" + sessionId + "; domain=.social.example");
		progressBar.setVisibility(View.VISIBLE);
		webView.loadUrl("https://m.social.example/");
	}
}
