/*
 * Shows one web-content dialog at a time, guarded by the package-wide static showing flag. show
 * sets the flag before building the dialog, and the cancel and dismiss listeners clear it. The web
 * client dismisses the dialog on a load error and hands store links to MessengerLauncher.
 */
package com.elrefen.android.metrics;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrefen.android.client.R;

public final class InterstitialDialog {
	/**
	 * Read and written without synchronisation by show and by the cancel and dismiss listeners.
	 */
	static boolean showing = false;

	final Dialog dialog;
	private InterstitialDialog(Context context, boolean canBeClosed, String urlCorporate){
		View migrationDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_intersitial, null);

		WebView webView = (WebView) migrationDialogView.findViewById(R.id.webview_content);
		WebViewClient client = new MigrationWebViewClient(this);
		webView.setWebViewClient(client);
		webView.setScrollbarFadingEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setDefaultTextEncodingName("utf-8");

		// The inline page is loaded first and then replaced by the request for urlCorporate.
		webView.loadDataWithBaseURL(null,
        "<html><body bgcolor=\"#000\"><h1>New Example</h1></body></html>",
        "text/html", "utf-8", null);

		webView.loadUrl(urlCorporate);

		View closeButton = migrationDialogView.findViewById(R.id.close_button);
		if (canBeClosed){
			closeButton.setVisibility(View.VISIBLE);
			closeButton.setOnClickListener(new DialogCloseListener(this));
		}
		else {
			closeButton.setVisibility(View.GONE);
		}

        dialog = new Dialog(context, R.style.migrationDialogStyle);
        dialog.setContentView(migrationDialogView);
        dialog.setCanceledOnTouchOutside(true);
        // Back-key cancelling follows canBeClosed.
        dialog.setCancelable(canBeClosed);
        dialog.setOnCancelListener(new DialogCancelListener(this));
        dialog.setOnDismissListener(new DialogDismissListener(this));

	}

	/**
	 * Does nothing while a dialog from an earlier call is still marked as showing; the flag is set
	 * before construction.
	 */
	public static void show(Context context, boolean canBeClosed, String urlCorporate) {
		if (!showing) {
			showing = true;
            InterstitialDialog d = new InterstitialDialog(context, canBeClosed, urlCorporate);
            if (!d.dialog.isShowing()) {
                d.dialog.show();
            }
		}
	}
}
