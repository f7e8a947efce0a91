/*
 * Relays WebView page events to the owning ElrefenActivity, calling setOnlineState(true) when a
 * page starts loading and setOnlineState(false) when it finishes.
 */
package com.elrefen.android.client;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ActivityWebViewClient extends WebViewClient {

	private ElrefenActivity activity;

	public ActivityWebViewClient(final ElrefenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {

		this.activity.setOnlineState(false);

		super.onPageFinished(view, url);
	}

	@Override
	public final void onPageStarted(final WebView view, final String url,
			final Bitmap favicon) {

		this.activity.setOnlineState(true);

		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {

		// open the content that we intercepted
		view.loadUrl(url);

		// Returning true marks the URL as handled here, so links load in this same WebView through
		// the loadUrl call above and are not handed elsewhere.
		return true;
	}
}
