/*
 * Hides the email confirmation activity's progress bar when a page finishes loading in its web
 * view. URL loading is left to the default WebViewClient behaviour.
 */
package com.elrefen.android.client;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ProgressHidingWebViewClient extends WebViewClient {

    final NotConfirmedEmailActivity activity;

    ProgressHidingWebViewClient(NotConfirmedEmailActivity activity) {
        this.activity = activity;
    }
    
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return super.shouldOverrideUrlLoading(view, url);

    }

    public final void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);

    }
}
