/*
 * Keeps link navigation inside the given WebView: each URL is loaded there, and returning true
 * tells the WebView the host handled it, so no other app opens.
 */
package com.elrefen.android.client;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebViewUrlClient extends WebViewClient
{

    public WebViewUrlClient(WebViewActivity webviewactivity)
    {
        super();
        activity = webviewactivity;
    }

    public final boolean shouldOverrideUrlLoading(WebView webview, String url)
    {
        webview.loadUrl(url);
        return true;
    }

    final WebViewActivity activity;
}
