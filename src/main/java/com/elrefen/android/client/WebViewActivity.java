/*
 * Shows the mobile site in an embedded WebView that carries the user's session. onCreate puts the
 * WebView into the layout, reads the "extra_url" extra into url, enables JavaScript and installs
 * WebViewUrlClient. It then stores the session and app cookies, syncs them and loads the site
 * root. The Back key steps through the WebView history before it leaves the activity.
 */
package com.elrefen.android.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class WebViewActivity extends Activity {
  private RelativeLayout rootLayout;
  private WebView webView;
  private String url = "";

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.screen_webview);
    rootLayout = (RelativeLayout) findViewById(R.id.legacy_root);
    // CookieSyncManager must be created before getInstance is called below, or that call throws.
    CookieSyncManager.createInstance(this);
    LinearLayout webLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_web);
    webView = new WebView(this);
    webLayout.addView(webView);
    // The root already inflated above is set again as the content view, now holding the WebView.
    setContentView(rootLayout);

    Intent intent = getIntent();
    if (intent != null) {
      if (intent.hasExtra("extra_url")) {
        url = intent.getStringExtra("extra_url");
      } else {
        // finish only ends the activity after onCreate returns, so the rest of the setup below
        // still runs.
        finish();
      }
    }
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebViewUrlClient(this));

    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    // The session cookie is marked secure, so it is sent only over HTTPS. ElrefenSession settings
    // must be present here.
    cookieManager.setCookie("https://m.socialnet.example/", "mid=" + ElrefenSession.getSettings().sessionId + "; domain=.socialnet.example; secure");
    cookieManager.setCookie("https://m.socialnet.example/", "app=android; domain=.socialnet.example");
    cookieManager.setCookie("https://m.socialnet.example/", "mid=" + ElrefenSession.getSettings().sessionId + "; domain=.socialnet.example; secure");
    cookieManager.setCookie("https://m.socialnet.example/", "app=android; domain=.socialnet.example");
    // Asks the sync manager to persist the cookies set above.
    CookieSyncManager.getInstance().sync();
    webView.loadUrl("https://m.socialnet.example/");
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = false;
    // Back is consumed only when the page history has an earlier entry; otherwise the default
    // handling runs, such as closing the activity.
    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
      webView.goBack();
      handled = true;
    } else {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Returns false for every item, leaving menu selections unhandled.
    return false;
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }
}
