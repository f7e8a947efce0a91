/*
 * Opens the sign-up page in a WebView with JavaScript enabled and RegisterWebViewClient attached,
 * and shows the loading bar when the load starts. The back key steps through WebView history, or
 * returns to LoginActivity when backSteps is zero.
 */
package com.elrefen.android.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class RegisterWebViewActivity extends Activity {
    /**
     * Decremented on each back step through WebView history; a value of exactly 0 makes the back
     * key leave for LoginActivity.
     */
    int backSteps = -1;
    /**
     * Set after each goBack call.
     */
    boolean navigatedBack = false;
    ImageView progressView;
    ProgressBar loadingBar;

    private WebView webView;
    private String signUpUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_web);
        progressView = (ImageView) findViewById(R.id.pb_progress);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        webView = (WebView) findViewById(R.id.wv_web);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new RegisterWebViewClient(this));

        signUpUrl = "https://m.social.example/?m=SignUp&ci=81";

        loadingBar.setVisibility(View.VISIBLE);
        webView.loadUrl(signUpUrl);
    }

    /**
     * The back key is always consumed, even when there is no history to go back to; every other
     * key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the back button is pressed, go to the previous page in the
        // WebView
        boolean success = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backSteps == 0) {
                startActivity(new Intent(getBaseContext(), LoginActivity.class));
                finish();
            } else {
                if (webView.canGoBack()) {
                    backSteps--;
                    webView.goBack();
                    navigatedBack = true;
                }
            }
        } else {
            success = super.onKeyDown(keyCode, event);
        }
        return success;
    }
}
