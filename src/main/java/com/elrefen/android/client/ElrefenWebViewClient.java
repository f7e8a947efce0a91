/*
 * Reports page loading to the activity: setOnlineState(true) when a page starts and false when it
 * finishes. Every link is loaded in this same WebView.
 */
package com.elrefen.android.client;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ElrefenWebViewClient extends WebViewClient {
	private ElrefenActivity activity;

	public ElrefenWebViewClient(ElrefenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		activity.setOnlineState(false);
		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.setOnlineState(true);
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// After loading the URL directly, returning true tells the WebView the navigation was
		// handled here.
		view.loadUrl(url);
		return true;
	}
}
